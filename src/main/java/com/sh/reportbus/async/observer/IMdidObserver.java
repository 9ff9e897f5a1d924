package com.sh.reportbus.async.observer;

/**
 * 移动安全联盟 (MSA) 设备标识 OAID 的回调类型。Conductor.setMdidObserver 已不再使用它。
 */
public interface IMdidObserver {
}
