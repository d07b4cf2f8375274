/*
 * Keeps one shared registry that maps int event codes to lists of receivers. Registering adds a
 * receiver under a code, pushEvent calls each receiver listed for that code, and unregistering
 * removes a receiver from every code's list.
 */
package com.evvenix.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线管理器
 */

public class EventBusPhiler {
    /**
     * Created eagerly, so getInstance always returns this one instance.
     */
    private static EventBusPhiler eventBusPhiler = new EventBusPhiler();
    Map<Integer, List<InterfaceEventbusReceiver>> events = new HashMap<>();

    public static EventBusPhiler getInstance() {
        return eventBusPhiler;
    }

    private EventBusPhiler() {
    }

    /**
     * 注册接收器
     *
     * @param eventCode
     * @param receiver
     */
    public void registReceiver(int eventCode, InterfaceEventbusReceiver receiver) {
        List<InterfaceEventbusReceiver> list;
        if (!events.containsKey(eventCode)) {
            list = new ArrayList<>();
            events.put(eventCode, list);
        } else {
            list = events.get(eventCode);
        }
        // A receiver already in the list by equals is skipped, so registering it twice still
        // delivers each event once.
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    /**
     * 推送指定监听器接收到事件
     *
     * @param eventBusCode
     * @param eventBusObject
     */
    public void pushEvent(int eventBusCode, Object eventBusObject) {
        List<InterfaceEventbusReceiver> list = events.get(eventBusCode);
        if (list != null) {
            // Iterates a copy, so a receiver can register or unregister during dispatch without
            // breaking the loop.
            for (InterfaceEventbusReceiver receiver : new ArrayList<>(list)) {
                // The single Object argument arrives as a one-element varargs array, so receivers
                // read it as obj[0].
                receiver.receiveMessage(eventBusCode, eventBusObject);
            }
        }
    }

    /**
     * 注销接收器
     *
     * @param receiver
     */
    public void unRegisReceiver(InterfaceEventbusReceiver receiver) {
        for (Integer eventID : events.keySet()) {
            // Lists emptied here stay in the map.
            events.get(eventID).remove(receiver);
        }
    }


    /**
     * 接收器接口类
     */
    public interface InterfaceEventbusReceiver {
        void receiveMessage(int eventCode, Object... obj);
    }
}
