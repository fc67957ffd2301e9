/*
 * Checks the RabbitMQ setup against a running broker. It tests that using a connection declares
 * the exchange and every Queue bean, and how routing keys spread messages over the queues. It also
 * tests that returns and refused publishes print to standard output. The callbacks run
 * asynchronously, so those tests poll the captured output. Two tests delete the durable topology
 * first, so they start with empty queues.
 */
package com.alrania.rabbitmq.config;

import static com.alrania.rabbitmq.config.RabbitMqQueue.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.util.StringUtils;

@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class RabbitMqConfigTest {

    @Autowired
    RabbitTemplate rabbitTemplate;
    @Autowired
    AmqpAdmin amqpAdmin;
    @Autowired
    CachingConnectionFactory connectionFactory;
    @Autowired
    List<Queue> queues;

    /**
     * Removes the durable topology left by earlier runs, so the next connection declares it anew.
     */
    private void deleteTopology() {
        // Deleting a queue also removes its bindings, so the exchange can go after the queues.
        queues.forEach(queue -> amqpAdmin.deleteQueue(queue.getName()));
        amqpAdmin.deleteExchange(EXCHANGE);
        connectionFactory.resetConnection();
    }

    @Test
    void firstConnectionDeclaresQueuesAndExchange() {
        deleteTopology();
        rabbitTemplate.execute(channel -> {
            // A passive declare fails with a channel error when the exchange or queue is missing,
            // so this passes only if every one exists.
            channel.exchangeDeclarePassive(EXCHANGE);
            for (Queue queue : queues) {
                channel.queueDeclarePassive(queue.getName());
            }
            return null;
        });
    }

    @Test
    void scadaKeyLandsInBothScadaQueuesAndAQueueNameInThatQueueAlone() {
        deleteTopology();
        HashMap<String, Object> point = new HashMap<>(Map.of("turbine", "WT01", "power", 1500));
        // The SCADA queue name is used as the routing key, and the test expects the message in
        // both SCADA queues.
        rabbitTemplate.convertAndSend(EXCHANGE, QUEUE_PLAT_SCADA, point);
        rabbitTemplate.convertAndSend(EXCHANGE, QUEUE_PLAT_CMS_NOW, point);

        Message stored = rabbitTemplate.receive(QUEUE_PLAT_SCADA, 5000);
        // The message is expected to be converted as JSON, and the map to come back unchanged.
        assertEquals("application/json", stored.getMessageProperties().getContentType());
        assertEquals(point, rabbitTemplate.getMessageConverter().fromMessage(stored));
        assertEquals(point, rabbitTemplate.receiveAndConvert(QUEUE_PLAT_SCADA_WEbSOCKET, 5000));
        assertEquals(point, rabbitTemplate.receiveAndConvert(QUEUE_PLAT_CMS_NOW, 5000));
        // receive without a timeout returns null on an empty queue, so this shows no queue holds
        // an extra copy.
        queues.forEach(queue -> assertNull(rabbitTemplate.receive(queue.getName()), queue.getName()));
    }

    @Test
    void unroutableMessageComesBackToReturnCallback(CapturedOutput output) {
        rabbitTemplate.convertAndSend(EXCHANGE, "no.such.key", "lost");
        // 312 is the AMQP NO_ROUTE reply code, which the broker sends with a returned message that
        // matched no binding.
        Pattern replyCode = Pattern.compile("ReturnCallback: +\\S*312");
        // Returns arrive on another thread, so the test polls the captured output for up to ten
        // seconds.
        await().atMost(10, SECONDS).until(() -> replyCode.matcher(output.getOut()).find());
        assertTrue(output.getOut().contains("returnedMessage==>"));
    }

    @Test
    void onlyARefusedPublishReachesConfirmCallback(CapturedOutput output) throws Exception {
        CorrelationData accepted = new CorrelationData("accepted");
        rabbitTemplate.convertAndSend(EXCHANGE, QUEUE_MSG, "accepted", accepted);
        // The correlation future completes when the broker confirms; an ack shows the first
        // publish was accepted.
        assertTrue(accepted.getFuture().get(10, SECONDS).isAck());
        // Publishing to a missing exchange makes the broker close the channel with NOT_FOUND, so
        // this send is not acked.
        rabbitTemplate.convertAndSend("no.such.exchange", QUEUE_MSG, "refused");
        await().atMost(10, SECONDS).until(() -> output.getOut().contains("NOT_FOUND"));
        // One banner for two publishes shows that the acked publish printed nothing.
        assertEquals(1, StringUtils.countOccurrencesOf(output.getOut(), "=======MyConfirmCallback======="));
        assertTrue(Pattern.compile("ConfirmCallback: +\\S*false").matcher(output.getOut()).find());
    }
}
