package com.alvatix.domain;

/**
 * 常量接口 (IHttp 实现它); 各地址见 Constants
 */
public interface IConstants {
}
