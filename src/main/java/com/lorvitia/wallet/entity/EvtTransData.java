/*
 * Models a processed transaction as a tree of plain objects. The top level holds the transaction
 * id, an executed flag and a Processed record. Processed carries timing, net usage, a charge, a
 * suspend flag, an id, a Receipt and a list of action traces. Each Action_traces entry holds an
 * Act (domain, key, name, hex data and a Data object of from, to, number and memo), block number
 * and time, console text, its own Receipt, and lists of generated actions and new holders. No
 * logic runs beyond get and set.
 */
package com.lorvitia.wallet.entity;

import java.util.Date;
import java.util.List;

public class EvtTransData {

    private String transaction_id;
    private Processed processed;
    /**
     * Primitive, so it reads false when never set, never null, and a caller can't tell an absent
     * value from an explicit false.
     */
    private boolean executed;

    public boolean getExecuted() {
        return executed;
    }

    public Processed getProcessed() {
        return processed;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public void setProcessed(Processed processed) {
        this.processed = processed;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * Static nested, so a Processed can be built without an EvtTransData instance. The same holds
     * for every nested type in this file.
     */
    public static class Processed {

        private List<Action_traces> action_traces;
        /**
         * elapsed, net_usage and charge are int, so each defaults to 0 when unset and can't hold a
         * value beyond the int range.
         */
        private int elapsed;
        private int net_usage;
        private boolean is_suspend;
        private int charge;
        private String id;
        /**
         * Same Receipt type that each action trace uses, so one change to Receipt affects both
         * levels.
         */
        private Receipt receipt;

        public List<Action_traces> getAction_traces() {
            return action_traces;
        }

        public int getCharge() {
            return charge;
        }

        public int getElapsed() {
            return elapsed;
        }

        public String getId() {
            return id;
        }

        public boolean getIs_suspend() {
            return is_suspend;
        }

        public int getNet_usage() {
            return net_usage;
        }

        public Receipt getReceipt() {
            return receipt;
        }

        public void setAction_traces(List<Action_traces> action_traces) {
            this.action_traces = action_traces;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public void setElapsed(int elapsed) {
            this.elapsed = elapsed;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_suspend(boolean is_suspend) {
            this.is_suspend = is_suspend;
        }

        public void setNet_usage(int net_usage) {
            this.net_usage = net_usage;
        }

        public void setReceipt(Receipt receipt) {
            this.receipt = receipt;
        }

    }

    public static class Action_traces {

        private Act act;
        private int elapsed;
        private String trx_id;
        /**
         * block_num is a long while block_time is a java.util.Date. This class only holds the
         * resulting Date, so how a time is read from text depends on whatever fills the object.
         */
        private long block_num;
        private Date block_time;
        private String console;
        private Receipt receipt;
        /**
         * Both lists stay null unless set, so an empty list and an absent one are distinct states
         * for callers.
         */
        private List<String> new_ft_holders;

        private List<String> generated_actions;

        public Act getAct() {
            return act;
        }

        public long getBlock_num() {
            return block_num;
        }

        public Date getBlock_time() {
            return block_time;
        }

        public String getConsole() {
            return console;
        }

        public int getElapsed() {
            return elapsed;
        }

        public List<String> getGenerated_actions() {
            return generated_actions;
        }

        public List<String> getNew_ft_holders() {
            return new_ft_holders;
        }

        public Receipt getReceipt() {
            return receipt;
        }

        public String getTrx_id() {
            return trx_id;
        }

        public void setAct(Act act) {
            this.act = act;
        }

        public void setBlock_num(long block_num) {
            this.block_num = block_num;
        }

        public void setBlock_time(Date block_time) {
            this.block_time = block_time;
        }

        public void setConsole(String console) {
            this.console = console;
        }

        public void setElapsed(int elapsed) {
            this.elapsed = elapsed;
        }

        public void setGenerated_actions(List<String> generated_actions) {
            this.generated_actions = generated_actions;
        }

        public void setNew_ft_holders(List<String> new_ft_holders) {
            this.new_ft_holders = new_ft_holders;
        }

        public void setReceipt(Receipt receipt) {
            this.receipt = receipt;
        }

        public void setTrx_id(String trx_id) {
            this.trx_id = trx_id;
        }

    }

    public static class Receipt {

        private String act_digest;
        /**
         * A long, so it defaults to 0 when not provided.
         */
        private long global_sequence;

        public String getAct_digest() {
            return act_digest;
        }

        public long getGlobal_sequence() {
            return global_sequence;
        }

        public void setAct_digest(String act_digest) {
            this.act_digest = act_digest;
        }

        public void setGlobal_sequence(long global_sequence) {
            this.global_sequence = global_sequence;
        }
    }

    public static class Act {

        private String domain;
        private String key;
        private String name;
        /**
         * Data here is this file's own nested type with from, to, number and memo, distinct from
         * the Data classes of the other responses that share the name.
         */
        private Data data;
        /**
         * hex_data is kept beside data as a separate string, and nothing here keeps the two
         * consistent.
         */
        private String hex_data;

        public Data getData() {
            return data;
        }

        public String getDomain() {
            return domain;
        }

        public String getHex_data() {
            return hex_data;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setHex_data(String hex_data) {
            this.hex_data = hex_data;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public static class Data {

        private String from;
        private String to;
        /**
         * number is a String, not a numeric type, so callers parse it themselves.
         */
        private String number;
        private String memo;

        public String getFrom() {
            return from;
        }

        public String getMemo() {
            return memo;
        }

        public String getNumber() {
            return number;
        }

        public String getTo() {
            return to;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTo(String to) {
            this.to = to;
        }


    }
}
