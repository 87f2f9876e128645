/*
 * Remote interface the queue listener calls to hand on each JMS message.
 */
package gw.beans;

import javax.ejb.Remote;
import javax.jms.Message;

@Remote
public interface Router {
	void processMessage(Message message);
}
