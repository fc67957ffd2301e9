/*
 * Holds the queue names and the exchange name shared by the config beans; each queue name also
 * serves as that queue's routing key in its binding.
 */
package com.alrania.rabbitmq.config;

/**
 * @Package:com.alrania.rabbitmq.config
 * @ClassName: RabbitMqQueue
 */
public class RabbitMqQueue {

    /**
     * 消息队列
     */
    public static final String QUEUE_MSG = "hz.msg";

    /**
     * scada点位消息队列
     */
    public static final String QUEUE_SCADA_MSG = "scada.point.msg";

    /**
     * 后台数据监控平台数据消息队列
     */
    public static final String QUEUE_PLAT_SCADA = "hz.WindPlat.scada";

    /**
     * 后台WebSocket数据监控平台数据消息队列
     */
    public static final String QUEUE_PLAT_SCADA_WEbSOCKET = "hz.WindPlat.scada.webSocket";

    /**
     * 平台cms系统的设备连接状态  消息队列
     */
    public static final String QUEUE_PLAT_CMS_STATE = "hz.WindPlat.cms.state";

    /**
     * 平台cms系统的位置信息 消息队列
     */
    public static final String QUEUE_PLAT_CMS_NOW = "hz.WindPlat.cms.now";


    /**
     * Name of the durable topic exchange that all queues in RabbitMqConfig bind to.
     */
    public static final String EXCHANGE = "exchange.hz";
}
