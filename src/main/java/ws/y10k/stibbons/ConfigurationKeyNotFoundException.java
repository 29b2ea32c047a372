/*
 * Checked exception whose message names a configuration key that could not be found.
 */
package ws.y10k.stibbons;

public class ConfigurationKeyNotFoundException extends Exception {
	private String message;
	
	public ConfigurationKeyNotFoundException(String key) {
		this.message = "Key " + key + " was not found";
	}
	
	public String getMessage() {
		return message;
	}
	
}
