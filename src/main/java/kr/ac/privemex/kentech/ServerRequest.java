package kr.ac.privemex.kentech;

/**
 * Thread of a push-service request to the library server.
 */
public class ServerRequest extends Thread {
}
