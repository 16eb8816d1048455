package com.garrafen.support.jdplay.entity;

/**
 * One QQ account bound to the speaker, from the reply to device action 9.
 */
public class BinderInfo {
}
