/*
 * Starts a server whose operations come from a model class named in configuration. It reads the
 * configuration file and the -p/--port and -H/--host options through Stibbons, then loads the
 * class under the "class" key by reflection. It creates the class with its public no-argument
 * constructor and looks up its listOperations() and exec(String, HashMap) methods. Four built-in
 * operations plus the model's form the table a WorblehatHandler dispatches on, served by Luggage
 * on the configured port. Any setup failure prints a message and exits with status -1.
 */
package ws.y10k.worblehat;

import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.cli.ParseException;
import org.apache.commons.configuration.ConfigurationException;

import ws.y10k.luggage.Luggage;
import ws.y10k.luggage.LuggageTypes;
import ws.y10k.stibbons.ConfigurationKeyNotFoundException;
import ws.y10k.stibbons.Parsers;
import ws.y10k.stibbons.Stibbons;

/**
 * Server program for Worblehat
 */

public class Worblehat {
	/**
	 * Shared by main and getConfiguration, so main must assign it first.
	 */
	private static Stibbons conf = null;
	private static WorblehatHandler wh = null;
	
	/**
	 * Maps each operation code to a flat array of string pairs; an operation expects half the
	 * array length as its argument count.
	 */
	private static HashMap<String, String[]> operations = null;
	
	
	public static void main (String[] args) {
		try {
			conf = new Stibbons();
			conf.addOption("p", "port", true, "Local port to use");
			conf.addOption("H", "host", true, "IP Address to use");
			// The parser and options must be in place before loadArguments parses with them;
			// parsed values are stored under the long names port and host, overriding file values.
			conf.setParser(Parsers.POSIX);
			conf.loadArguments(args);
		} catch (FileNotFoundException fnfe) {
			System.err.println("Cannot open file : " + fnfe.getMessage());
			System.exit(-1);
		} catch (ConfigurationException ce) {
			System.err.println("Syntax error happened reading file");
			System.exit(-1);
		} catch (ParseException e) {
			System.err.println("Error processing options");
			System.exit(-1);
		}
		
		System.out.println("Worblehat Init. Working configuration : \n" + getConfiguration());
		
		// LOAD MODEL CLASS
		String className = null;
		try {
			// Only p and H are declared as options, so this key has to come from the configuration
			// file.
			className = (String)conf.get("class");
		} catch (ConfigurationKeyNotFoundException e) {
			System.err.println("Class value is not defined in configuration file or by argument");
			System.exit(-1);
		}
		
		// Find in path for Model Class as received name
		Class modelClass = null;
		try {
			modelClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			System.err.println("Class doesn't exist " + className);
			System.exit(-1);
		}
		
		Constructor modelConstructor = null;
		// The empty array selects the no-argument constructor and is reused below as
		// listOperations' parameter types and as its empty argument list.
		Class[] types = new Class[0];
		try {
			modelConstructor = modelClass.getConstructor(types);
		} catch (SecurityException e) {
			System.err.println("Security error occurred when getting Constructor for " + className);
			System.exit(-1);
		} catch (NoSuchMethodException e) {
			System.err.println("Cannot find valid constructor for " + className);
			System.exit(-1);
		}
		
		Object modelInstance = null;
		try {
			modelInstance = modelConstructor.newInstance();
		} catch (IllegalArgumentException e) {
			System.err.println("Class " + className + " doesn't have constructor without arguments");
			System.exit(-1);
		} catch (InstantiationException e) {
			System.err.println("Error when instantiating " + className);
			System.exit(-1);
		} catch (IllegalAccessException e) {
			System.err.println("Illegal access when instantiating " + className);
			System.exit(-1);
		} catch (InvocationTargetException e) {
			System.err.println("Invocation target exception when instantiating " + className);
			e.printStackTrace();
			System.exit(-1);
		}
		
		Method listOperations = null;
		try {
			listOperations = modelInstance.getClass().getMethod("listOperations", types);
		} catch (SecurityException e) {
			System.err.println("Security error occurred when getting listOperations for " + className);
			System.exit(-1);
		} catch (NoSuchMethodException e) {
			System.err.println("Cannot find valid listOperations for " + className);
			System.exit(-1);
		}
		
		Class[] executorArguments = {String.class,HashMap.class};
		Method executor = null;
		try {
			// getDeclaredMethod, unlike getMethod above, looks only at methods the model class
			// itself declares, so an inherited exec is not found.
			executor = modelInstance.getClass().getDeclaredMethod("exec", executorArguments);
		} catch (SecurityException e) {
			System.err.println("Security error occurred when getting exec for " + className);
			System.exit(-1);
		} catch (NoSuchMethodException e) {
			System.err.println("Cannot find valid exec for " + className);
			System.exit(-1);
		}
		
		operations = new HashMap<String, String[]>();
		// Built-in operations have no arguments
		String opArgs[] = {};
		// Built-ins go in first, so a model entry with the same code replaces its empty argument
		// list when putAll runs.
		operations.put("QUIT", opArgs);
		operations.put("GETOPS", opArgs);
		operations.put("OK", opArgs);
		operations.put("ERROR", opArgs);
		
		// LOAD MODEL OPERATIONS
		try {
			 // The cast is unchecked; each value array needs an even length because the handler
			 // reads it in pairs.
			 operations.putAll((HashMap<String, String[]>)listOperations.invoke(modelInstance, types));
		} catch (IllegalArgumentException e) {
			System.err.println("Class " + className + " doesn't have listOperations without arguments");
			System.exit(-1);
		} catch (IllegalAccessException e) {
			System.err.println("Illegal access when instantiating " + className);
			System.exit(-1);
		} catch (InvocationTargetException e) {
			System.err.println("Invocation target exception when instantiating " + className);
			System.exit(-1);			
		}
		
		System.out.println(operations.size() + " operations loaded from model " + className);

		wh = new WorblehatHandler(operations, modelInstance, executor);
		Luggage instance = new Luggage(LuggageTypes.SERVER);
		
		try {
			// A non-numeric port string makes new Integer throw NumberFormatException, which this
			// try does not catch.
			instance.setPort(new Integer((String)conf.get("port")));
			instance.start(wh);			
		} catch (ConfigurationKeyNotFoundException e) {
			System.err.println("Port value is not defined in configuration file or by argument");
			System.exit(-1);
		}
	}
	
	/**
	 * Builds one "key = value" line per key, e.g. port set to 8080 gives "port = 8080\n"; with no
	 * keys it returns an empty string.
	 */
	public static String getConfiguration() {
		String confString = "";
		for (Iterator configKeys = conf.getConfigKeys(); configKeys.hasNext(); ) {
			String key = (String)configKeys.next();
			try {
				confString += key + " = " + conf.get(key) + "\n";
			} catch (ConfigurationKeyNotFoundException e) {
				System.err.println("Invalid option found");
				System.exit(-1);
			}
		}
		return confString;
	}
}
