/*
 * Starts the Spring Boot program and makes every Spring Data MongoDB repository it builds extend
 * MongoDbRepositoryImpl instead of the default base class.
 */
package com.alrania;

import com.alrania.mongodb.repository.MongoDbRepositoryImpl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

@SpringBootApplication
@EnableMongoRepositories(repositoryBaseClass = MongoDbRepositoryImpl.class)
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
