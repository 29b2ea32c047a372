package ws.y10k.luggage;

/**
 * Signals errors when transmitting invalid or malformed data
 * 
 * @see RequestHandler
 * @see ServerConnectionThread
 * @see Handler
 */
public class IncompleteDataException extends Exception {

}
