/*
 * Receives messages the broker could not route while the template's mandatory flag is set. It
 * reports the message, reply code, reply text, exchange and routing key on standard output and
 * again through the logger at info level.
 */
package com.alrania.rabbitmq.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

public class RabbitMqReturnCallback implements RabbitTemplate.ReturnCallback {
    /**
     * Class-level SLF4J logger, so the last statement's report goes to the application's logging
     * setup, unlike the print statements.
     */
    private static final Logger log = LoggerFactory.getLogger(RabbitMqReturnCallback.class);

    @Override
    public void returnedMessage(Message message, int replyCode, String replyText, String exchange, String routingKey) {
        // The message is printed twice, once unlabeled and once labeled, before the other fields.
        System.out.println("==message==" + message);
        System.out.println("ReturnCallback:     消息：" + message);
        System.out.println("ReturnCallback:     响应码：" + replyCode);
        System.out.println("ReturnCallback:     响应信息：" + replyText);
        System.out.println("ReturnCallback:     交换机：" + exchange);
        System.out.println("ReturnCallback:     主题：" + routingKey);
        // The placeholders fill in order: message, reply code, reply text, exchange, routing key.
        log.info("returnedMessage==> 消息===>{},响应码===>{},响应信息===>{},交换机===>{},主题===>{}",
                message, replyCode, replyText, exchange, routingKey);
    }
}
