package com.qq.taf.jce;

/**
 * Stand-in for Tencent's JCE serialisation library (com.qq.taf.jce), which no package registry
 * serves. Only the base type of the generated structs is needed: a struct names its wire class
 * through className(), empty when it has none of its own.
 */
public abstract class JceStruct {

    public String className() {
        return "";
    }
}
