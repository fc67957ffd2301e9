/*
 * Handles publisher confirmations for the shared RabbitTemplate, printing the correlation data and
 * cause to standard output only when the broker reports a negative acknowledgement.
 */
package com.alrania.rabbitmq.config;

import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * @ClassName: RabbitMqConfirmCallback
 */
public class RabbitMqConfirmCallback implements RabbitTemplate.ConfirmCallback {

    @Override
    public void confirm(CorrelationData correlationData, boolean ack, String cause) {
        // Positive acks are ignored, so successful sends produce no output.
        if (!ack) {
            System.out.println("=======MyConfirmCallback=======");
            System.out.println("ConfirmCallback:     相关数据：" + correlationData);
            System.out.println("ConfirmCallback:     确认情况：" + ack);
            System.out.println("ConfirmCallback:     原因：" + cause);
        }
    }
}
