package ws.y10k.ook;

import ws.y10k.luggage.IncompleteDataException;

/**
 * Signals that the message looks incomplete
 */
public class XpbIncompleteMessageException extends IncompleteDataException {

}
