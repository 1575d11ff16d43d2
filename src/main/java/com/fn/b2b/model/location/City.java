/*
 * Serializable city entry whose name and id start as empty strings and whose deliver starts as
 * true.
 */
package com.fn.b2b.model.location;

import java.io.Serializable;

/**
 * City实体类
 */
public class City implements Serializable {

    public String name = "";
    public String id = "";
    public boolean deliver = true;
    
}
