package com.briveto.net.fastdevelop.utils;

/**
 * 取JSON数据的工具类，连接的关闭同FDNetUtil
 */
public class FDJsonUtil extends FDNetUtil {
}
