/*
 * Stand-in for the M server (a host that can't be had here): the answers of one part of the
 * program. The stand-in call queue hands each call whose name getNames() lists to call().
 */
package mserver;

import java.util.List;

public interface IRemoteProcedures {

	/** the remote procedure names this part answers */
	String[] getNames();

	/**
	 * @param name the remote procedure name (after the caller's key was mapped)
	 * @param params the call's parameters as the CallRequest holds them (String, List, Map or Set)
	 * @param duz the signed-on user's DUZ, "" before sign-on
	 * @return the reply, computed from params and the part's data
	 */
	String call(String name, List params, String duz) throws Exception;
}
