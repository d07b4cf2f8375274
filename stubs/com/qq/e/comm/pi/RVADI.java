package com.qq.e.comm.pi;

/** Stand-in for Tencent GDT's internal RVADI type (the Mob plug-in's creative report tells adverts apart by it); nothing implements it here. */
public interface RVADI {
}
