package com.alrania.mongodb.page;

import com.alrania.mongodb.query.FieldSortMongo;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A BasePage whose documents are ordered by the given field sorts, first sort first.
 */
public class Page<T> extends BasePage<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * findPage applies these in list order; a null list there throws, so pass an empty one for no
	 * sort.
	 */
	@ApiModelProperty(name="sorts", notes="排序字段")
	private List<FieldSortMongo> sorts;

	public List<FieldSortMongo> getSorts() {
		return sorts;
	}
	public void setSorts(List<FieldSortMongo> sorts) {
		this.sorts = sorts;
	}
}
