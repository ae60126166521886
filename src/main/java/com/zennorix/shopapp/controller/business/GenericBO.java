package com.zennorix.shopapp.controller.business;

/**
 * General class to hold specific business logic related with the app.
 * 
 * 
 */
public class GenericBO {

}
