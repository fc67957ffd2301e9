/*
 * Adds find, count, update and paging operations to Spring Data's simple repository, each taking a
 * map of field name to value. Each public method turns its map into a Query through toQuery, and
 * for updates into an Update through toUpdate. It then runs that through the shared
 * MongoOperations against the entity class. findPage and findBasePage both end in fillPage, which
 * counts the matches before it narrows the query to one page.
 */
package com.alrania.mongodb.repository;

import com.alrania.mongodb.page.BasePage;
import com.alrania.mongodb.page.Page;
import com.alrania.mongodb.query.FieldSortMongo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.mongodb.repository.query.MongoEntityInformation;
import org.springframework.data.mongodb.repository.support.SimpleMongoRepository;

/**
 * Repository base class behind every MongoDbRepository: conditions and params are field name to
 * value, a condition matches by equality.
 */
public class MongoDbRepositoryImpl<T, ID extends Serializable> extends SimpleMongoRepository<T, ID>
      implements MongoDbRepository<T, ID> {

   private final MongoOperations mongoOperations;
   /**
    * Supplies the id field name and the entity class that every query here is run against.
    */
   private final MongoEntityInformation<T, ID> entityInformation;

   public MongoDbRepositoryImpl(MongoEntityInformation<T, ID> entityInformation, MongoOperations mongoOperations) {
      super(entityInformation, mongoOperations);
      this.mongoOperations = mongoOperations;
      this.entityInformation = entityInformation;
   }

   @Override
   public void update(ID id, Map<String, Object> params) {
      // The query matches on the entity's id attribute, so at most one document changes; with no
      // match nothing is written.
      Query query = Query.query(Criteria.where(entityInformation.getIdAttribute()).is(id));
      mongoOperations.updateFirst(query, toUpdate(params), entityInformation.getJavaType());
   }

   @Override
   public void update(Map<String, Object> conditions, Map<String, Object> params) {
      // updateMulti changes every match; empty conditions give an empty query that matches the
      // whole collection.
      mongoOperations.updateMulti(toQuery(conditions), toUpdate(params), entityInformation.getJavaType());
   }

   @Override
   public List<T> find(HashMap<String, Object> params) {
      return mongoOperations.find(toQuery(params), entityInformation.getJavaType());
   }

   @Override
   public Page<T> findPage(Page<T> page, HashMap<String, Object> params) {
      Query query = toQuery(params);
      // Each sort is added after the earlier ones, so the first in the list is the primary order;
      // true means ascending. The sort list must be set, even if it is empty.
      for (FieldSortMongo sort : page.getSorts()) {
         query.with(Sort.by(sort.getOrder() ? Sort.Direction.ASC : Sort.Direction.DESC, sort.getProperty()));
      }
      return fillPage(page, query);
   }

   @Override
   public BasePage<T> findBasePage(BasePage<T> page) {
      // An empty Query, so the page is cut from the whole collection in the server's natural
      // order.
      return fillPage(page, new Query());
   }

   @Override
   public long count(HashMap<String, Object> params) {
      return mongoOperations.count(toQuery(params), entityInformation.getJavaType());
   }

   @Override
   public T findByIdCollectionName(String id, String collectionName) {
      // Looks the id up in the named collection rather than the entity's own, mapping the result
      // to the entity class; a missing id gives null.
      return mongoOperations.findById(id, entityInformation.getJavaType(), collectionName);
   }

   @Override
   @SuppressWarnings("unchecked")
   public void updateById(String recordId, T t) {
      // The converter leaves out null fields, so only t's non-null values are set.
      Document document = new Document();
      mongoOperations.getConverter().write(t, document);
      // Dropping _id keeps the stored id unchanged even when t carries a different one.
      document.remove("_id");
      // A Document is a map, so each remaining key becomes one $set on the document with recordId.
      update((ID) recordId, document);
   }

   private <P extends BasePage<T>> P fillPage(P page, Query query) {
      // Counting before skip and limit are applied makes total the number of all matches, not of
      // this page.
      page.setTotal(mongoOperations.count(query, entityInformation.getJavaType()));
      // Pages start at 1: page 2 of size 2 skips 2 and returns at most 2. The cast makes the
      // multiplication long, so large pages don't overflow int.
      query.skip((long) (page.getPageNum() - 1) * page.getPageSize()).limit(page.getPageSize());
      page.setList(mongoOperations.find(query, entityInformation.getJavaType()));
      return page;
   }

   private static Query toQuery(Map<String, Object> conditions) {
      Query query = new Query();
      // Each entry adds an equality criterion, and all of them must hold for a document to match.
      conditions.forEach((field, value) -> query.addCriteria(Criteria.where(field).is(value)));
      return query;
   }

   private static Update toUpdate(Map<String, Object> params) {
      Update update = new Update();
      // Each entry becomes a $set of that field; fields not in the map keep their stored values.
      params.forEach(update::set);
      return update;
   }
}
