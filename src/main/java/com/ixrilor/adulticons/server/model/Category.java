/*
 * Its fields match the keys of each entry in the categories JSON.
 */
package com.ixrilor.adulticons.server.model;

public class Category {
    public String name;
    public int importance;
    public int numberOfItems;
}
