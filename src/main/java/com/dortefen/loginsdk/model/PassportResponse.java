package com.dortefen.loginsdk.model;

/**
 * 通行证返回数据--Bean
 */
public class PassportResponse extends PassportCommonBean implements Entity {}
