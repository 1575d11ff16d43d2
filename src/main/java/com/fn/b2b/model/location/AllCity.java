/*
 * Serializable wrapper holding a list of Cities groups, each with its own key.
 */
package com.fn.b2b.model.location;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * AllCity实体类
 */
public class AllCity implements Serializable {

	public ArrayList<Cities> citiesList;

}
