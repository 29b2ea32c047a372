package ws.y10k.stibbons;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.configuration.AbstractConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.INIConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * This class helps to read configurations from files and/or command line. The configuration file
 * (etc/config.properties by default) is read as a properties file, falling back to XML and then INI format.
 * Command-line option values are added to the configuration under their long option names, or short
 * names for options that have no long name.
 */
public class Stibbons {

	/**
	 * A relative path, so it resolves against the working directory of the process.
	 */
	private static String configFile = "etc/config.properties";
	private AbstractConfiguration config; 		// Holds configuration options.
	private Options opt;						// Holds command-line options.
	private CommandLineParser parser;			// Command-line parser.
	private CommandLine cmd;					// Command-line line.
	
	/**
	 * Constructor method of Stibbons class. Creates a configuration instance from default config file.
	 * @throws ConfigurationException 
	 * @throws FileNotFoundException 
	 */
	public Stibbons() throws FileNotFoundException, ConfigurationException {
		this(configFile);
	}
	
	/**
	 * Constructor method of Stibbons class. Creates a configuration instance from specified config file.
	 * @param configFilename
	 * @throws ConfigurationException 
	 * @throws FileNotFoundException 
	 */
	public Stibbons(String configFilename) throws FileNotFoundException, ConfigurationException {
		// Opening the file here lets a missing file surface as FileNotFoundException before any
		// format is tried.
		FileInputStream fis = new FileInputStream(configFilename);
		// The formats are tried in order (properties, XML, then INI), each from a new stream on the
		// same file.
		try {
			config = new PropertiesConfiguration();
			((PropertiesConfiguration) config).load(fis);	
		} catch (ConfigurationException ce) {
			config = new XMLConfiguration();
			try {
				((XMLConfiguration) config).load(new FileInputStream(configFilename));
			} catch (ConfigurationException ce2) {
				// If INI loading also fails, its ConfigurationException propagates out of the
				// constructor.
				config = new INIConfiguration();
				((INIConfiguration) config).load(new FileInputStream(configFilename));				
			}
		}
		
		// Starts with an empty option set so that addOption works even when no Options were
		// supplied.
		opt = new Options();
	}
	
	/**
	 * Constructor method of Stibbons class. Create a configuration instance from default config file and
	 * reading specified command line options and parameters.
	 * 
	 * @param arguments String array from command line
	 * @param options	Available options to parse
	 * @param parser Choose between GNU ordered and POSIX ordered options and parameters
	 * @throws FileNotFoundException, ConfigurationException, ParseException
	 */
	public Stibbons(String [] arguments, Options options, Parsers parser) throws FileNotFoundException, ConfigurationException, ParseException {
		// Order matters: options and parser must be set before loadArguments, which uses both.
		this(configFile);
		loadOptions(options);
		setParser(parser);
		loadArguments(arguments);
	}
	
	/**
	 * Constructor method of Stibbons class. Creates a configuration instance from specified config file and
	 * reading specified command line options and parameters.
	 * 
	 * @param arguments
	 * @param options
	 * @param parser
	 * @throws FileNotFoundException
	 * @throws ConfigurationException
	 * @throws ParseException
	 */
	public Stibbons(String configFilename, String [] arguments, Options options, Parsers parser) throws FileNotFoundException, ConfigurationException, ParseException {
		this(configFilename);
		loadOptions(options);
		setParser(parser);
		loadArguments(arguments);
	}
	
	/**
	 * Sets Options instance to be parsed from command line
	 * @param options
	 */
	public void loadOptions(Options options) {
		// Replaces any options added earlier through addOption, rather than merging with them.
		this.opt = options;
	}
	
	/**
	 * Reads specified command-line arguments into the configuration
	 * @param arguments
	 * @throws ParseException
	 */
	public void loadArguments(String[] arguments) throws ParseException {
		// Add to configuration specified command-line options and arguments values. 
		cmd = parser.parse(opt, arguments);
		// Each parsed option is written under its long name, or its short name when it has no long
		// one, overriding any value from the file with the same key.
		Iterator it = cmd.iterator();
		while (it.hasNext()) {
			Option option = (Option) it.next();
			// getValue holds only the first argument value, and it is null for options that take
			// no argument.
			config.setProperty(option.getLongOpt() != null ? option.getLongOpt() : option.getOpt(), option.getValue());
		}
	}
	
	/**
	 * Sets Parser type to read command-line values.
	 * @param parser
	 */
	public void setParser(Parsers parser) {
		// Initialize command line parser
		if (parser == Parsers.GNU) {
			// Any other value leaves the previous parser in place, which is null if none was set.
			this.parser = new GnuParser();
		} else if (parser == Parsers.POSIX) {
			this.parser = new PosixParser();
		}
	}
	
	/**
	 * Adds a new option to the command-line options
	 * @param option		Short option syntax
	 * @param longOption	Long option syntax
	 * @param hasArg		Has argument
	 * @param description	Description of the new option
	 */
	public void addOption(String option, String longOption, boolean hasArg,	String description) {
		// Adds to the current Options, so calls made after loadOptions go into the replaced set.
		opt.addOption(option, longOption, hasArg, description);
	}
	
	/**
	 * Returns the keys of the current configuration.
	 * @return Iterator over the configuration keys
	 */
	public Iterator getConfigKeys() {
		// Lists keys from both the file and any loaded command-line options.
		return config.getKeys();
	}
	
	/**
	 * Return a property from Configuration file or command-line arguments. 
	 * If the key is not found, a ConfigurationKeyNotFoundException is thrown.
	 * @param key Key to get value from.
	 * @return The value of the configuration item.
	 */
	public Object get(String key) throws ConfigurationKeyNotFoundException {
		// containsKey is checked first so that an absent key is reported by exception rather than
		// by a null return.
		if (config.containsKey(key)) {
			return config.getProperty(key);
		} else
			throw new ConfigurationKeyNotFoundException(key);
	}

	
	/**
	 * Entry point.
	 * @param args
	 */
	public static void main(String[] args) throws ConfigurationException {
		// If the default file is missing, sti stays null and the rest of main still runs.
		Stibbons sti = null;
		try {
			sti = new Stibbons();
		} catch (FileNotFoundException e) {
			System.err.println("Cannot open file" + e.getMessage());
		} 
		
		
		// These options are parsed apart from any Stibbons instance, so they never reach its
		// configuration.
		Options optionCli = new Options();
		CommandLineParser parser = new PosixParser();
		try {
			/* OPTIONS AND ARGUMENTS */
			optionCli.addOption("h", false, "Esta ayuda");
			optionCli.addOption("k", false, "Clave del parametro");
			optionCli.addOption("v", false, "Valor del parametro");
			// read the options from the command-line
			CommandLine cmd = parser.parse(optionCli, args);
			
			if (cmd.hasOption("h")) {
				new HelpFormatter().printHelp("Stibbons", optionCli);
			}
			
			if (cmd.hasOption("v")) {
				if (cmd.hasOption("k")) {
				}
			}
			
			// "p" is not registered in optionCli, so this check is always false.
			if (cmd.hasOption("p")) {
			}
		} catch (ParseException exp) {
			System.err.println("Parsing failed.  Reason: " + exp.getMessage());
		}
	}
}
