package com.qq.e.comm.adevent;

/** Stand-in for Tencent GDT's internal advert event listener (a type the Mob plug-in looks for by reflection). */
public interface ADListener {
}
