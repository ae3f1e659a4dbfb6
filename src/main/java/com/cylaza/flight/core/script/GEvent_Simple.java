/*
 * Runs an event's orders as one flat list, stepping curLine from top to bottom in run. Control
 * commands jump by setting curLine to a matching endIf, else or endLoop, or to the line before a
 * loop, and run's increment then moves one past that target. Every other command goes to the
 * setInt, setBool and setString helpers in GParser or to the script.
 */
package com.cylaza.flight.core.script;

public class GEvent_Simple extends GEvent {
	private int curLine, status;
	public GEvent_Simple() {
		this.curLine = 0;
		this.status = GEvent.STATUS_READY;
	}
	
	/**
	 * Scans forward counting nested if and if_ex, returning the first else or endIf at depth 0, or
	 * -1 if none. With if at 0, else at 2 and endIf at 4, a false if jumps to 2, so execution
	 * resumes at 3.
	 */
	private int getEndIfIndex() {
		int level = 0;
		for(int i=curLine + 1; i<getOrderSize(); i++) {
			String command = getOrder(i).getCommand();
			if(command.equals(GEvent.L_IF) || command.equals(GEvent.L_IF_EX)) {
				level += 1;
			}
			else if(GEvent.L_ENDIF.equals(command)) {
				if(level == 0) {
					return i;
				}
				else {
					level -= 1;
				}
			}
			else if(GEvent.L_ELSE.equals(command)) {
				if(level == 0) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Same depth counting for loops; a false loop jumps to the endLoop, and the increment
	 * continues after it.
	 */
	private int getEndLoopIndex() {
		int level = 0;
		for(int i=curLine + 1; i<getOrderSize(); i++) {
			String command = getOrder(i).getCommand();
			if(command.equals(GEvent.L_LOOP) || command.equals(GEvent.L_LOOP_EX)) {
				level += 1;
			}
			else if(GEvent.L_ENDLOOP.equals(command)) {
				if(level == 0) {
					return i;
				}
				else {
					level -= 1;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Searches back from the endLoop at curLine for its loop, skipping nested loops. Returns one
	 * before the loop line, so run's increment lands on the loop order itself and its condition is
	 * tested again.
	 */
	private int getLoopIndex() {
		int level = 0;
		for(int i=curLine - 1; i>=0; i--) {
			String command = getOrder(i).getCommand();
			if(command.equals(GEvent.L_LOOP) || command.equals(GEvent.L_LOOP_EX)) {
				if(level == 0) {
					return i - 1;
				}
				else {
					level -= 1;
				}
			}
			else if(GEvent.L_ENDLOOP.equals(command)) {
				level += 1;
			}
		}
		return -1;
	}
	
	private SOrder getOrder(int line) { return (SOrder) root.getOrder(line); }
	private int getOrderSize() { return root.getSize(); }

	public int getStatus() { return status; }

	protected void init(GScript script, Data data) {
		this.script = script;
		this.data = data;
		
		// Every row goes directly under root as an SOrder, which is why getOrder can cast each
		// child to SOrder.
		for(String[] order: data.getOrders()) {
			root.addOrder(GEvent.STATUS_READY, order);
		}
	}

	public void parse(Object sender, GEvent.SOrder order) {
		String command = order.getCommand();
		if(GEvent.L_LOOP.equals(command) || GEvent.L_LOOP_EX.equals(command)) {
			if((GEvent.L_LOOP.equals(command) && !order.getBool(0))
			|| (GEvent.L_LOOP_EX.equals(command) && !order.getBoolEX(0, 1))
			) {
				curLine = getEndLoopIndex();
			}
		}
		else if(GEvent.L_IF.equals(command) || GEvent.L_IF_EX.equals(command)) {
			if((GEvent.L_IF.equals(command) && !order.getBool(0))
			|| (GEvent.L_IF_EX.equals(command) && !order.getBoolEX(0, 1))
			) {
				curLine = getEndIfIndex();
			}	
		}
		else if(GEvent.L_ELSE.equals(command)) {
			// Reached only after the true branch ran, so the else block is skipped up to its
			// endIf.
			curLine = getEndIfIndex();
		}
		else if(GEvent.L_ENDIF.equals(command)) {
			// nothing to do at the end of an if block
		}
		else if(GEvent.L_ENDLOOP.equals(command)) {
			curLine = getLoopIndex();
		}
		else if(GEvent.L_BREAK.equals(command)) {
			// Setting curLine to the size ends run's loop after this call; break must carry a
			// parameter, since setEnd reads getString(0).
			curLine = getOrderSize();
			this.setEnd(order);
		}
		else if(GEvent.L_CALL.equals(command)) {
			script.run(sender, order.getString(0));
		}
		else if(GEvent.L_SET_RESULT.equals(command)) {
			// Only records the result; later orders still run, and a later setResult overwrites
			// it.
			this.setEnd(order);	
		}
		else if(GEvent.E_SET_INT.equals(command)) {
			GParser.setInt( order.getString(0) );
		}
		else if(GEvent.E_SET_BOOL.equals(command)) {
			GParser.setBool( order.getString(0) );
		}
		else if(GEvent.E_SET_STRING.equals(command)) {
			GParser.setString( order.getString(0) );
		}
		else {
			script.parse(sender, order);
		}	
	}

	public void reset() {	
		this.curLine = 0;
	}

	public void run(Object sender) {
		int end = getOrderSize();
		// Cleared on every run, so a run that reaches no setResult or break leaves an empty
		// result.
		this.result = "";
		for(curLine=0; curLine<end; curLine++) {
			parse(sender, getOrder(curLine));
		}
		this.setStatus(GEvent.STATUS_END);
	}
	
	public void setEnd(GEvent.SOrder order) {	
		this.result = order.getString(0);
	}
	public void setStatus(int status) { this.status = status; }
}
