/*
 * Answers each request message from the socket by running its operations in turn and building a
 * reply message. QUIT stops processing and makes the method return null, and GETOPS lists every
 * registered operation with its arguments. Any other code is checked against the operation table
 * and passed to the model's exec method by reflection. Each executed operation adds one result
 * operation, coded OK or ERROR, carrying exec's returned map or an error message. A request that
 * cannot be parsed is answered with a single ERROR response instead.
 */
package ws.y10k.worblehat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import ws.y10k.luggage.Handler;
import ws.y10k.ook.XpbCannotUnmarshalException;
import ws.y10k.ook.XpbData;
import ws.y10k.ook.XpbIncompleteMessageException;
import ws.y10k.ook.XpbJAXBCannotInstantiateException;
import ws.y10k.ook.XpbJAXBUnexpectedException;
import ws.y10k.ook.XpbMessage;
import ws.y10k.ook.XpbOperation;

public class WorblehatHandler extends Handler {
	/**
	 * The same map the server built, stored by reference: code to flat string pairs.
	 */
	private HashMap<String, String[]> operations;
	private Object modelInstance;
	private Method executor;

	public WorblehatHandler(HashMap<String, String[]> operations, Object modelInstance, Method executor) {
		this.operations = operations;
		this.modelInstance = modelInstance;
		this.executor = executor;
	}
	

	public String processRequest (String data) throws XpbIncompleteMessageException {
		XpbMessage inmsg = null;
		// Starts empty; one operation is appended per GETOPS entry or per executed code.
		XpbMessage msg = new XpbMessage();

		try {
			inmsg = new XpbMessage(data);
			System.out.println("[WORBLEHAT] Received in socket : " + data);
			
			for (Iterator operationIterator = inmsg.getOperation().iterator(); operationIterator.hasNext();) {
				XpbOperation op = (XpbOperation)operationIterator.next();
				
				// Codes match case-insensitively here, but the table lookups below use the exact
				// code.
				if (op.getCode().equalsIgnoreCase("QUIT")) {
					// A null msg is how the end of this method signals a QUIT to the caller, so the
					// operations after a QUIT are not run.
					msg = null;
					break;
				} else if (op.getCode().equalsIgnoreCase("GETOPS")) {
					// List accepted operations
					for (Iterator entryIterator = operations.entrySet().iterator(); entryIterator.hasNext();) {
						Map.Entry entry = (Map.Entry)entryIterator.next();
						Vector<XpbData> args = new Vector<XpbData>();
						String[] argPairs = (String[])entry.getValue();
						// Pairs are read two at a time, e.g. {"a","b","c","d"} gives two XpbData
						// with an empty third value; an odd-length array would index past its end.
						for (int j = 0; j < argPairs.length; j += 2) {
							XpbData argument = new XpbData(argPairs[j],argPairs[j+1],"");
							args.add(argument);
						}
						XpbOperation entryOp = new XpbOperation((String)entry.getKey(), args);
						msg.add(entryOp);
					}
				} else {
					// Try to execute arbitrary business logic.
					
					// Get operation args and insert them in HashMap
					HashMap<String,Object> args = new HashMap<String,Object>();
					HashMap<String,Object> returnData = new HashMap<String,Object>();
					// Stays ERROR unless exec returns normally, so every exception path reports
					// ERROR.
					String returnStatus = "ERROR";
					try {
						args.putAll(op.getArgs());
					} catch (ClassNotFoundException e) {
						returnData.put("Message", "Class " +  e.getMessage() + " not found, cannot instantiate objects.");
					}

					try {
						// Execute.
						try {
							// Only the count of argument keys is checked, not their names or
							// types: a four-string entry accepts any request with exactly two
							// arguments.
							if (operations.containsKey(op.getCode()) && op.getArgs().keySet().size() == operations.get(op.getCode()).length / 2) {
								// exec's map is merged over any Message already stored, so a key
								// it returns replaces that entry.
								returnData.putAll((HashMap<String, Object>)executor.invoke(modelInstance, op.getCode(), args));
								returnStatus = "OK";
							} else if (!operations.containsKey(op.getCode())) {
								returnStatus =  "ERROR";
								returnData.put("Message", "This operation doesn't exist");
							} else {
								returnStatus =  "ERROR";
								returnData.put("Message", "Argument quantity for this operation doesn't match : " + op.getArgs().keySet().size() + " when " + operations.get(op.getCode()).length / 2 + " were expected");
							}
							
						} catch (IllegalAccessException e) {
							System.err.println("Error with security trying to invoke exec method for model : ");
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							System.err.println("Error executing " + op.getCode() + " in model : ");
							e.printStackTrace();
							// Forwards the model's own exception message to the client, or the exception
							// itself when it has no message.
							Throwable cause = e.getTargetException();
							returnData.put("Message", cause.getMessage() != null ? cause.getMessage() : cause.toString());
						} catch (ClassNotFoundException e) {
							returnStatus =  "ERROR";
							returnData.put("Message", "Class " +  e.getMessage() + " not found, cannot instantiate objects.");
						}
						
						// Create proper return messages inside the operation.
						Iterator dataIterator = returnData.keySet().iterator();
						Vector<XpbData> dataVector = new Vector<XpbData>();
						while (dataIterator.hasNext()) {
							String name = (String)dataIterator.next();
							Object value = returnData.get(name);
							// Each value's runtime class name becomes the data's type, so exec
							// must not return null values; a null here throws
							// NullPointerException, which this method does not catch.
							XpbData returnDatum = new XpbData(value.getClass().getName(), name, value);
							dataVector.add(returnDatum);
						}
						XpbOperation resultOp = new XpbOperation(returnStatus, dataVector);
						msg.add(resultOp);
					} catch (IllegalArgumentException e) {
						System.err.println("[WORBLEHAT] Error with arguments trying to invoke exec method in model");
						e.printStackTrace();
					}

				}
			} 
		} catch (XpbJAXBCannotInstantiateException xjcie) {
			// Any parse failure discards operations answered so far and replies with one ERROR
			// response.
			System.err.println("Cannot instantiate XPB Message ():\n" + data);
			msg = new XpbMessage();      // Send back an error message.
			msg.setResponse("ERROR","There was some trouble with your last message: Cannot instantiate XPB Message");
		} catch (XpbCannotUnmarshalException xcue) {
			System.err.println("Cannot instantiate XPB Message (Unmarshal phase):\n" + data);
			msg = new XpbMessage();      // Send back an error message.
			msg.setResponse("ERROR","Cannot instantiate XPB Message (Unmarshal phase):\n" + data);
		} catch (XpbJAXBUnexpectedException xjue) {
			System.err.println("Cannot instantiate XPB Message (Unknown reason):\n" + data);
			msg = new XpbMessage();      // Send back an error message.
			msg.setResponse("ERROR","Cannot instantiate XPB Message (Unknown reason):\n" + data);
		}

		// msg is only set to null by QUIT, so null is returned as the quit signal instead of reply
		// text.
		if (msg == null) {
			System.out.println("[WORBLEHAT] QUIT requested");
			return null;
		} else {
			System.out.println("[WORBLEHAT] Response : " + msg);			
		}
		return msg.toString();
		}
}
