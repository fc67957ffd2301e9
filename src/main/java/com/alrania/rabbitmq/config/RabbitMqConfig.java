/*
 * Declares the broker topology for the application: six durable queues, one durable topic
 * exchange, and a binding from each queue to that exchange. It also builds a JSON-converting
 * RabbitTemplate that reports unroutable messages to RabbitMqReturnCallback and confirmations to
 * RabbitMqConfirmCallback. Five bindings reuse the queue's own name as the exact routing key. The
 * websocket queue binds with a wildcard instead.
 */
package com.alrania.rabbitmq.config;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Exchange;
import org.springframework.amqp.core.ExchangeBuilder;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.QueueBuilder;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @ClassName: RabbitMq配置config
 */
@Configuration
public class RabbitMqConfig {
    /**
     * 消息队列
     */
    @Bean(name = "msg")
    public Queue queueMsg() {
        // The single-argument Queue constructor makes a durable, non-exclusive, non-auto-delete
        // queue, so this queue matches the ones built with durable=true.
        return new Queue(RabbitMqQueue.QUEUE_MSG);
    }

    /**
     * 后台数据监控平台数据消息队列 WBSocket
     */
    @Bean(name = "scada_webSocket")
    public Queue queueScadaWebSocket() {
        // Injected by bean name through the qualifier in bindingExchangeScadaWebSocket, which is
        // why the name must stay "scada_webSocket".
        return QueueBuilder.
                durable(RabbitMqQueue.QUEUE_PLAT_SCADA_WEbSOCKET).build();
    }

    /**
     * 后台数据监控平台数据消息队列
     */
    @Bean(name = "scada")
    public Queue queueScada() {
        return new Queue(RabbitMqQueue.QUEUE_PLAT_SCADA, true);
    }

    /**
     * 平台cms系统的设备连接状态  消息队列
     */
    @Bean(name = "cmsState")
    public Queue queueCmsState() {
        return new Queue(RabbitMqQueue.QUEUE_PLAT_CMS_STATE);
    }

    /**
     * 平台cms系统的位置信息 消息队列
     */
    @Bean(name = "cmsNow")
    public Queue queueCmsNow() {
        return new Queue(RabbitMqQueue.QUEUE_PLAT_CMS_NOW);
    }

    /**
     * scada点位消息队列
     */
    @Bean(name = "scadaMsg")
    public Queue queueScadaMsg() {
        return new Queue(RabbitMqQueue.QUEUE_SCADA_MSG, true);
    }

    // 交换机
    @Bean
    public Exchange exchange() {
        // A topic exchange matches routing keys word by word on dots, so the binding keys below
        // act as patterns and not only as exact names.
        return ExchangeBuilder
                .topicExchange(RabbitMqQueue.EXCHANGE)
                .durable(true)
                .build();
    }

    // ------------------------绑定队列到交换机----------------------------//

    /**
     * 绑定队列到交换机 指定routerkey bindingExchangeMessage
     */
    @Bean
    Binding bindingExchangeMessage() {
        // Calling queueMsg() and exchange() here returns the container's singleton beans, because
        // @Configuration classes are proxied; no second queue or exchange is created.
        return BindingBuilder.bind(queueMsg()).to(exchange()).with(RabbitMqQueue.QUEUE_MSG).noargs();
    }

    /**
     * 绑定队列到交换机 指定routerkey bindingExchangeScada
     */
    @Bean
    Binding bindingExchangeScada() {
        return BindingBuilder.bind(queueScada()).to(exchange()).with(RabbitMqQueue.QUEUE_PLAT_SCADA).noargs();
    }

    /**
     * 绑定队列到交换机 指定routerkey bindingExchangeScadaWebSocket
     */
    @Bean
    Binding bindingExchangeScadaWebSocket(@Qualifier("scada_webSocket") Queue queueScadaWebSocket, Exchange exchange) {
        // The "#" matches zero or more words. A message keyed "hz.WindPlat.scada" lands in both
        // this queue and the scada queue, while "hz.WindPlat.scada.webSocket" lands only here; cms
        // keys do not match.
        return BindingBuilder.bind(queueScadaWebSocket).to(exchange).with("hz.WindPlat.scada.#").noargs();
    }

    /**
     * 绑定队列到交换机 指定routerkey bindingExchangeScadaMsg
     */
    @Bean
    Binding bindingExchangeScadaMsg() {
        return BindingBuilder.bind(queueScadaMsg()).to(exchange()).with(RabbitMqQueue.QUEUE_SCADA_MSG).noargs();
    }

    /**
     * 绑定队列到交换机 指定routerkey bindingExchangeCmsState
     */
    @Bean
    Binding bindingExchangeCmsState() {
        return BindingBuilder.bind(queueCmsState()).to(exchange()).with(RabbitMqQueue.QUEUE_PLAT_CMS_STATE).noargs();
    }

    /**
     * 绑定队列到交换机 指定routerkey bindingExchangeCmsNow
     */
    @Bean
    Binding bindingExchangeCmsNow() {
        return BindingBuilder.bind(queueCmsNow()).to(exchange()).with(RabbitMqQueue.QUEUE_PLAT_CMS_NOW).noargs();
    }


    /**
     * json序列化
     */
    @Bean(name = "messageConverter")
    MessageConverter messageConverter() {
        return new Jackson2JsonMessageConverter();
    }

    /**
     * rabbit模版配置 回调设置
     *
     * @param connectionFactory 连接信息
     */
    @Bean
    public RabbitTemplate rabbitTemplate(ConnectionFactory connectionFactory,
                                         @Qualifier("messageConverter") MessageConverter messageConverter) {
        RabbitTemplate rabbitTemplate = new RabbitTemplate(connectionFactory);
        //设置消息为强制性:true
        rabbitTemplate.setMandatory(true);
        // A RabbitTemplate accepts only one return callback and one confirm callback, so these
        // instances receive every send made through this template.
        rabbitTemplate.setReturnCallback(new RabbitMqReturnCallback());
        rabbitTemplate.setConfirmCallback(new RabbitMqConfirmCallback());
        // Payload objects are serialized to JSON on send and read back from JSON on receive, so
        // listeners need a matching Jackson converter.
        rabbitTemplate.setMessageConverter(messageConverter);
        return rabbitTemplate;
    }

}
