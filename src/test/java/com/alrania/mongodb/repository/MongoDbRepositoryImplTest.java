/*
 * Checks MongoDbRepositoryImpl end to end against an in-memory MongoDB server started before the
 * Spring context. Before each test the collection is emptied and refilled with four devices: a
 * (on, 1), b (on, 2), c (off, 1) and d (on, 1). Every expected value below is worked out from that
 * set. names sorts the results, so the assertions don't depend on the order in which the server
 * returns documents.
 */
package com.alrania.mongodb.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.alrania.mongodb.page.BasePage;
import com.alrania.mongodb.page.Page;
import com.alrania.mongodb.query.FieldSortMongo;
import com.alrania.rabbitmq.config.RabbitMqConfig;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest
class MongoDbRepositoryImplTest {

    @DynamicPropertySource
    static void mongoUri(DynamicPropertyRegistry registry) {
        // The in-memory server binds to a local port, and its connection string replaces the
        // configured Mongo URI, so no outside database is needed.
        String uri = new MongoServer(new MemoryBackend()).bindAndGetConnectionString();
        registry.add("spring.data.mongodb.uri", () -> uri);
    }

    @Autowired
    DeviceRepository repository;
    @Autowired
    MongoTemplate mongoTemplate;
    Device a, b;

    @BeforeEach
    void saveDevices() {
        repository.deleteAll();
        // save returns the device with its generated id, which the tests use to look it up again.
        a = repository.save(new Device("a", "on", 1));
        b = repository.save(new Device("b", "on", 2));
        repository.save(new Device("c", "off", 1));
        repository.save(new Device("d", "on", 1));
    }

    private Device stored(Device device) {
        return repository.findById(device.id).orElseThrow();
    }

    private static List<String> names(List<Device> devices) {
        return devices.stream().map(device -> device.name).sorted().collect(Collectors.toList());
    }

    @Test
    void programStartsWithRabbitMqConfigAndRepositoriesOnOwnImplementation(@Autowired ApplicationContext context)
            throws Exception {
        assertNotNull(context.getBean(RabbitMqConfig.class));
        // The injected repository is a proxy, and its target shows which base class Spring Data
        // used.
        assertInstanceOf(MongoDbRepositoryImpl.class, ((Advised) repository).getTargetSource().getTarget());
    }

    @Test
    void updateByIdSetsGivenFieldsOfThatDocumentOnly() {
        repository.update(a.id, Map.of("state", "off"));
        assertEquals("off", stored(a).state);
        assertEquals("a", stored(a).name);
        assertEquals("on", stored(b).state);
    }

    @Test
    void updateByConditionsSetsFieldsOnEveryMatchAndNoOther() {
        // Only a and d have state on and power 1, so both are renamed x, while b and c keep their
        // names.
        repository.update(Map.of("state", "on", "power", 1), Map.of("name", "x"));
        assertEquals(List.of("b", "c", "x", "x"), names(repository.findAll()));
        // No device has state none, so nothing changes.
        repository.update(Map.of("state", "none"), Map.of("name", "y"));
        assertEquals(List.of("b", "c", "x", "x"), names(repository.findAll()));
    }

    @Test
    void findReturnsDocumentsMatchingAllParams() {
        assertEquals(List.of("a", "d"), names(repository.find(new HashMap<>(Map.of("state", "on", "power", 1)))));
        // An empty map gives an empty query, which matches all four devices.
        assertEquals(List.of("a", "b", "c", "d"), names(repository.find(new HashMap<>())));
    }

    @Test
    void countCountsDocumentsMatchingAllParams() {
        // a, b and d are on.
        assertEquals(3, repository.count(new HashMap<>(Map.of("state", "on"))));
        assertEquals(0, repository.count(new HashMap<>(Map.of("state", "none"))));
        assertEquals(4, repository.count(new HashMap<>()));
    }

    @Test
    void findPageSortsBothWaysAndGivesTheSecondPageWithTotal() {
        FieldSortMongo sort = new FieldSortMongo();
        sort.setProperty("name");
        Page<Device> page = new Page<>();
        page.setPageNum(2);
        page.setPageSize(2);
        page.setSorts(List.of(sort));
        HashMap<String, Object> params = new HashMap<>(Map.of("state", "on"));

        // Sorted descending by name, the on devices are d, b, a; page 2 of size 2 skips two and
        // holds only a.
        sort.setOrder(false);
        assertEquals(3, repository.findPage(page, params).getTotal());
        assertEquals(List.of("a"), names(page.getList()));
        // The same page object is reused and refilled; ascending gives a, b, d, so page 2 holds d.
        sort.setOrder(true);
        assertEquals(List.of("d"), names(repository.findPage(page, params).getList()));
    }

    @Test
    void findBasePageGivesOnePageOfTheCollectionWithTotal() {
        BasePage<Device> page = new BasePage<>();
        page.setPageNum(2);
        page.setPageSize(3);
        // Four documents: page 2 of size 3 skips three, leaving one.
        assertEquals(4, repository.findBasePage(page).getTotal());
        assertEquals(1, page.getList().size());
    }

    @Test
    void findByIdCollectionNameReadsTheNamedCollection() {
        Device archived = mongoTemplate.save(new Device("old", "off", 1), "archive");
        assertEquals("old", repository.findByIdCollectionName(archived.id, "archive").name);
        // The default collection doesn't hold the archived device, and a's id is absent from
        // archive, so that lookup returns null.
        assertTrue(repository.findById(archived.id).isEmpty());
        assertNull(repository.findByIdCollectionName(a.id, "archive"));
    }

    @Test
    void updateByIdSetsNonNullFieldsAndKeepsTheId() {
        Device change = new Device();
        change.id = "other";
        change.state = "off";
        // change carries another id and a null name and power; the id is dropped and the nulls are
        // not written, so only state changes and no fifth document appears.
        repository.updateById(a.id, change);
        assertEquals("off", stored(a).state);
        assertEquals("a", stored(a).name);
        assertEquals(1, stored(a).power);
        assertEquals(4, repository.count());
    }
}
