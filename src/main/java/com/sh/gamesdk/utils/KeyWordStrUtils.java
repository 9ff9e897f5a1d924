package com.sh.gamesdk.utils;

//关键词字符串工具类
public class KeyWordStrUtils {
}
