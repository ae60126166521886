package com.zennorix.shopapp.controller.business;

/**
 * Class to handle the application configuration.
 * 
 */
public class ConfigurationBO {

}
