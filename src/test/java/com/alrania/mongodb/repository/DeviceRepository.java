/*
 * Spring Data builds this on MongoDbRepositoryImpl, the configured base class.
 */
package com.alrania.mongodb.repository;

public interface DeviceRepository extends MongoDbRepository<Device, String> {
}
