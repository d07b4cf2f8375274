package com.evvenix.module.sns.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's up (0) or down actions on topics in this run, by topic id.
 */
public class UpDownCacheHelper {
    private static final Map<String, Integer> TOPIC_ACTIONS = new HashMap<>();

    public static void addTopicActionData(String topicId, int action) {
        TOPIC_ACTIONS.put(topicId, action);
    }
}
