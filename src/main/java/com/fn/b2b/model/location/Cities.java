/*
 * Serializable group pairing a key string with the City entries listed under it.
 */
package com.fn.b2b.model.location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cities实体类
 */
public class Cities implements Serializable {

    public String key;
    public ArrayList<City> cities;
    
}
