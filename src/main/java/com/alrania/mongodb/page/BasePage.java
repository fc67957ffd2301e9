package com.alrania.mongodb.page;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of documents: the caller sets the page number (the first page is 1) and the page size,
 * the query fills in the total number of matches and that page's documents.
 */
public class BasePage<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The first page is 1: a query skips (pageNum - 1) * pageSize documents, so page 2 of size 3
	 * starts at the fourth.
	 */
	@ApiModelProperty(name="pageNum", notes="页码,从1开始")
	private int pageNum;
	@ApiModelProperty(name="pageSize", notes="每页条数")
	private int pageSize;
	/**
	 * Counts every match, not only this page's list.
	 */
	@ApiModelProperty(name="total", notes="总条数")
	private long total;
	@ApiModelProperty(name="list", notes="当前页数据")
	private List<T> list;

	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public long getTotal() {
		return total;
	}
	public void setTotal(long total) {
		this.total = total;
	}
	public List<T> getList() {
		return list;
	}
	public void setList(List<T> list) {
		this.list = list;
	}
}
