/*
 * Runs one scripted event as a tree of blocks built from its rows of orders, where each row's
 * first string is its command. initTree nests the spans of {…}, if, loop and sync into child
 * SNodes that keep their opening and closing rows. runNode then walks the tree by each node's
 * curLine: it handles the control words itself and hands any other command to the GScript's parser
 * through parseOrder. setEnd either moves a block to its next row or marks blocks ended, climbing
 * toward the root. During parse, a parser can hold an order open with setProxy; the order then
 * waits in a static map, shared by all instances, until finishProxy names the same target.
 */
package com.cylaza.flight.core.script;

import java.util.HashMap;

public class GEvent_Tree extends GEvent {
	public static final int BLOCK_STEP = 1;
	public static final int BLOCK_SYNC = 0;
	/**
	 * Maps each waiting target to {event, order}. A target holds one order, so a second sender for
	 * the same target replaces the first.
	 */
	private static HashMap proxyList = new HashMap();

	/**
	 * Ends the order waiting on target and drops its entry. A target with no entry does nothing.
	 */
	public static void finishProxy(Object target) {
		Object[] msg = (Object[]) proxyList.get(target);
		if (msg != null) {
			GEvent eve = (GEvent) msg[0];
			SOrder ord = (SOrder) msg[1];
			eve.setEnd(ord);
			proxyList.remove(target);
		}
	}

	static void sender(Object target, GEvent eve, SOrder ord) {
		Object[] msg = new Object[] { eve, ord };
		proxyList.put(target, msg);
	}

	/**
	 * Lets a parser make the current order wait for target. Returns true when it does not apply: an
	 * argument is null, or sender is not exactly a GEvent_Tree (subclasses fail the getClass
	 * test).
	 */
	public static boolean setProxy(Object sender, Object target) {
		GEvent_Tree gTree = null;
		if (sender == null || target == null || sender.getClass() != GEvent_Tree.class) {
			return true;
		} else {
			gTree = (GEvent_Tree) sender;
			gTree.user = target;
			return false;
		}
	}

	/**
	 * Set through continueRun during a parse. After that parse, parseOrder reruns the tree when it
	 * is set, so the next order starts in the same pass, and then clears it.
	 */
	boolean isContinue = false;
	private Object user;
	private String getCommand(String[] orderStr) {
		return orderStr[0];
	}

	/**
	 * Finds the first direct order, not a child block, whose command is else. If none exists it
	 * returns -1 and the caller skips the whole block.
	 */
	private int getElseIndex(SNode node) {
		for (int i = 0; i < node.getSize(); i++) {
			if (!node.isNode(i)) {
				SOrder oData = (SOrder) node.getOrder(i);
				if (oData.getCommand().equals("else"))
					return i;
			}
		}
		return -1;
	}

	/**
	 * begin must point at beginMark so the depth starts at 1. beginMark with "_ex" opens too, as
	 * if_ex and loop_ex share endIf and endLoop. Returns the matching endMark index, or -1 when
	 * unbalanced: [loop, loop_ex, endLoop, endLoop] from 0 gives 3.
	 */
	private int getEndIndex(String[][] orders, int begin, String beginMark,
			String endMark) {
		int recNumber = 0;
		int newBegin = begin;
		while (newBegin < orders.length) {
			String mark = getCommand(orders[newBegin]);
			if (mark.equals(beginMark) || mark.equals(beginMark + "_ex"))
				recNumber++;
			else if (mark.equals(endMark)) {
				recNumber--;
				if (recNumber == 0)
					return newBegin;
			}

			newBegin++;
		}
		return -1;
	}

	/**
	 * Called after a child of node has finished. A step block moves to its next row and returns 0.
	 * At its last row the block is marked ended and the check climbs to the parent. A sync-type
	 * block ends only once every child has ended, and 2 means the root ended.
	 */
	private int getOrderEnd(SNode node) {
		switch (node.type) {
		case BLOCK_SYNC:
			for (int i = 0; i < node.getSize(); i++) {
				if (node.getOrder(i).status != STATUS_END)
					return 0;
			}
			node.status = STATUS_END;
			if (node.parent != null) {
				return getOrderEnd(node.parent);
			} else {
				return 2;
			}
		case BLOCK_STEP:
			if (node.curLine != node.lastLine()) {
				node.curLine++;
				return 0;
			} else {
				node.status = STATUS_END;
				if (node.parent != null) {
					return getOrderEnd(node.parent);
				} else {
					return 2;
				}
			}
		}
		
		return 2;
	}

	private void initNode(SNode node) {
		node.init();
	}

	/**
	 * Builds the node for rows [begin, end). For a nested block, begin is one past the opening row
	 * and end is one past the closing row. The node therefore starts with the opener at begin-1
	 * and ends with the closer, while the root, built with begin 0, has neither. Example: rows
	 * [if, a, endIf] make a child holding if, a, endIf. Every node built here, sync included, is
	 * BLOCK_STEP.
	 */
	private SNode initTree(String[][] orders, int begin, int end, SNode parent,
			int type) {
		SNode node = new SNode(parent);
		node.type = type;
		node.status = STATUS_READY;
		node.curLine = 0;
		if (begin > 0)
			node.addOrder(STATUS_READY, orders[begin - 1]);
		int newBegin = begin;
		while (newBegin < end) {
			String mark = orders[newBegin][0];
			if (mark.equals("{")) {
				int endPos = getEndIndex(orders, newBegin, "{",
						"}");
				SNode newNode = initTree(orders, newBegin + 1, endPos + 1,
						node, BLOCK_STEP);
				node.addOrder(newNode);
				newBegin = endPos;
			} else if (mark.equals("if") || mark.equals("if_ex")) {
				int endPos = getEndIndex(orders, newBegin, "if",
						"endIf");
				SNode newNode = initTree(orders, newBegin + 1, endPos + 1,
						node, BLOCK_STEP);
				node.addOrder(newNode);
				newBegin = endPos;
			} else if (mark.equals("loop") || mark.equals("loop_ex")) {
				int endPos = getEndIndex(orders, newBegin, "loop",
						"endLoop");
				SNode newNode = initTree(orders, newBegin + 1, endPos + 1,
						node, BLOCK_STEP);
				node.addOrder(newNode);
				newBegin = endPos;
			} else if (mark.equals("sync")) {
				int endPos = getEndIndex(orders, newBegin, "sync",
						"endSync");
				SNode newNode = initTree(orders, newBegin + 1, endPos + 1,
						node, BLOCK_STEP);
				node.addOrder(newNode);
				newBegin = endPos;
			} else
				node.addOrder(STATUS_READY, orders[newBegin]);
			newBegin++;
		}

		return node;
	}
	
	/**
	 * Only a READY order is sent, so an order already GO or ended is not parsed twice when
	 * run(null) re-enters.
	 */
	private void parseOrder(SOrder oData){
		if (oData.status != STATUS_READY)
			return;
		oData.status = STATUS_GO;
		script.parse(this, oData);
		if (user == null)
		{//scriptparser完成顺序返回，无需用户传入额外事件，直接变更状态
			setEnd(oData);
		}else{//此处需要等待用户完成命令，并做出回调
			sender(user, this, oData);
		}
		if (isContinue) //requires the script to continue parsing
			run(null);
		isContinue = false;
		user = null;
	}
	
	/**
	 * A step block runs only the row at curLine. Control rows move curLine and then recurse or
	 * restart from the root, so one call can pass many rows before an order is left waiting or the
	 * tree ends.
	 */
	private void runNode(SNode node) {
		if (node.isEmpty() || node.status == STATUS_END)
			return;
		SOrder order;
		SNode newNode;
		switch (node.type) {
		case BLOCK_SYNC:
			for (int j = 0; j < node.getSize(); j++) {
				if (node.isNode(j)) {
					newNode = (SNode) node.getOrder(j);
					runNode(newNode);
				} else {
					order = (SOrder) node.getOrder(j);
					parseOrder(order);
				}
			}
			break;
		case BLOCK_STEP:
			int serial = node.curLine;
			if (node.isNode(serial)) {
				newNode = (SNode) node.getOrder(serial);
				runNode(newNode);
			} else {
				order = (SOrder) node.getOrder(serial);
				String command = order.getCommand();
				// The condition is checked again on each pass through the loop head. If true, the
				// node is reinitialised so its rows can run again, starting at the row after the
				// head.
				if ("loop".equals(command) || "loop_ex".equals(command)) {
					boolean condit = "loop".equals(command) ? order
							.getBool(0) : order.getBoolEX(0, 1);
					if (condit) {
						initNode(node);
						node.curLine = serial + 1;
						runNode(node);
					} else {
						node.curLine = node.lastLine();
						setEnd(order);
					}
				} else if ("if".equals(command)
						|| "if_ex".equals(command)) {
					boolean condit = "if".equals(command) ? order.getBool(0)
							: order.getBoolEX(0, 1);
					// A false if jumps past the first else. With no else, the block is skipped to
					// its last row and ended. Example: [if, a, else, b, endIf] with a false
					// condition runs b.
					if (!condit) {
						serial = getElseIndex(node);
						if (serial == -1) {
							node.curLine = node.lastLine();
							setEnd(order);
							return;
						}
					}
					node.curLine = serial + 1;
					runNode(node);
				} else if ("sync".equals(command)
						|| "{".equals(command)) {
					node.curLine++;
					runNode(node);
				} else if ("else".equals(command)) {
					node.curLine = node.lastLine();
					setEnd(order);
					run(null);
				} else if ("endLoop".equals(command)) {
					node.curLine = 0;
					runNode(node);
				} else if ("setResult".equals(command)) {
					result = order.getString(0);
					setEnd(order);
					run(null);
				} else if ("setInt".equals(command)) {
					GParser.setInt(order.getString(0));
					setEnd(order);
					run(null);
				} else if ("setBool".equals(command)) {
					GParser.setBool(order.getString(0));
					setEnd(order);
					run(null);
				} else if ("setString".equals(command)) {
					GParser.setString(order.getString(0));
					setEnd(order);
					run(null);
				}  else if ("break".equals(command)) {
					// Ending the root makes getStatus report ended and makes every later
					// runNode(root) return at once.
					result = order.getString(0);
					root.status = STATUS_END;
				} else if ("endSync".equals(command)
						|| "endIf".equals(command)
						|| "}".equals(command)) {
					setEnd(order);
					run(null);
				} else {
					parseOrder(order);
				}
			}
			break;
		}
	}

	/**
	 * Acts on the event passed in, not on this one. An exact GEvent_Tree gets isContinue set; any
	 * other object is ignored.
	 */
	public void continueRun(Object eveScript) {
		if (eveScript == null)
			return;
		if (eveScript.getClass() == GEvent_Tree.class)
		{
			((GEvent_Tree) eveScript).isContinue = true;
		}
		
	}

	@Override
	public int getStatus(){
		return root.status;
	}

	@Override
	public void init(GScript gScript, Data data) {
		script = gScript;
		this.data = data;
		root = initTree(data.getOrders(), 0, data.getOrderSize(), root, BLOCK_STEP);
	}

	@Override
	public void reset() {
		initNode(root);
	}

	
	@Override
	public void run(Object target) {
		runNode(root);
	}


	@Override
	public void setEnd(SOrder order) {
		order.status = STATUS_END;
		getOrderEnd(order.parent);
	}

	@Override
	public void setStatus(int status){
		root.status = status;
	}
}
