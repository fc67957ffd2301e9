/*
 * Test document with a generated string id and three plain fields, used to check the repository's
 * updates, finds and paging.
 */
package com.alrania.mongodb.repository;

import org.springframework.data.annotation.Id;

public class Device {
    @Id
    public String id;
    public String name;
    public String state;
    public Integer power;

    public Device() {
    }

    public Device(String name, String state, Integer power) {
        this.name = name;
        this.state = state;
        this.power = power;
    }
}
