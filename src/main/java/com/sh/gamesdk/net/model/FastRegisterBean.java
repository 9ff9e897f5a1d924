package com.sh.gamesdk.net.model;

/**
 * 一键注册返回：与注册返回相同（data 为新账号的 uname、pwd）
 */
public class FastRegisterBean extends RegisterBean {
}
