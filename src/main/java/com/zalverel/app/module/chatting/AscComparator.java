package com.zalverel.app.module.chatting;

import java.util.Comparator;

public class AscComparator implements Comparator<Message> {

    @Override
    public int compare(Message lhs, Message rhs) {
        Long l = Long.parseLong(lhs.getId());
        Long r = Long.parseLong(rhs.getId());
        return l.compareTo(r);
    }

}
