// Stand-in for MongoDB, not part of the program: mongo-java-server's in-memory backend on 127.0.0.1:27017.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

    public static void main(String[] args) throws InterruptedException {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 27017);
        Thread.currentThread().join();
    }
}
