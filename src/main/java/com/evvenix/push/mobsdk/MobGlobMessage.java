/*
 * Bridges event-bus messages to MobPush. init registers this instance for the set-alias and
 * unset-alias codes; receiveMessage then sets the alias from the first payload element or deletes
 * the current alias.
 */
package com.evvenix.push.mobsdk;

import com.evvenix.message.EventBusCodes;
import com.evvenix.message.EventBusPhiler;
import com.mob.pushsdk.MobPush;

public class MobGlobMessage implements EventBusPhiler.InterfaceEventbusReceiver{


    public void init() {

        EventBusPhiler.getInstance().registReceiver(EventBusCodes.MOBPUSHSETALIN, this);
        EventBusPhiler.getInstance().registReceiver(EventBusCodes.MOBPUSHUNSETALIN, this);


    }

    @Override
    public void receiveMessage(int eventCode, Object... object) {
        if (eventCode == EventBusCodes.MOBPUSHSETALIN) {
            MobPush.setAlias(object[0].toString());
            return;
        } else if (eventCode == EventBusCodes.MOBPUSHUNSETALIN) {
            MobPush.deleteAlias();

        }
    }
}
