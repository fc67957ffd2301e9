/*
 * Extends Spring Data's MongoRepository with map-driven updates, queries, counts and paging on top
 * of its inherited CRUD methods.
 */
package com.alrania.mongodb.repository;

import com.alrania.mongodb.page.BasePage;
import com.alrania.mongodb.page.Page;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Stops Spring Data from building a repository for this generic interface itself; only interfaces
 * extending it get one.
 */
@NoRepositoryBean
public interface MongoDbRepository<T, ID extends Serializable> extends MongoRepository<T, ID> {

   void update(ID id, Map<String, Object> params);
   void update(Map<String, Object> conditions, Map<String, Object> params);
   List<T> find(HashMap<String, Object> params);
   Page<T> findPage(Page<T> page, HashMap<String, Object> params);
   BasePage<T> findBasePage(BasePage<T> page);
   long count(HashMap<String, Object> params);
   /**
    * Takes a String id, not ID, plus a collection name.
    */
   T findByIdCollectionName(String id, String collectionName);
   void updateById(String recordId, T t);


}
