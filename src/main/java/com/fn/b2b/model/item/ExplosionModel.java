/*
 * Serializable pair of a Tag and a remaining_time value held as a long.
 */
package com.fn.b2b.model.item;

import java.io.Serializable;

public class ExplosionModel implements Serializable{
    public Tag tag;
    public long  remaining_time;
}
