/*
 * Immutable value object that bundles one log request: two millisecond timestamps, client info, a
 * numeric and a named log source, the event list and a QoS tier. equals, hashCode and toString are
 * all built from these seven fields, so two requests with the same contents compare equal and hash
 * alike.
 */
package ru.talrifen.cards;

import com.google.android.datatransport.cct.a.zzp;
import com.google.android.datatransport.cct.a.zzu;

import java.util.List;

public final  class LogRequest extends BaseHandler {
        public final long requestTimeMs;
        public final long requestUptimeMs;
        public final zzp clientInfo;
        public final Integer logSource;
        public final String logSourceName;
        public final List<StateBase> logEvents;
        public final zzu qosTier;

        public LogRequest(long requestTimeMs, long requestUptimeMs, zzp clientInfo, Integer logSource, String logSourceName, List<StateBase> logEvents, zzu qosTier) {
            this.requestTimeMs = requestTimeMs;
            this.requestUptimeMs = requestUptimeMs;
            this.clientInfo = clientInfo;
            this.logSource = logSource;
            this.logSourceName = logSourceName;
            this.logEvents = logEvents;
            this.qosTier = qosTier;
        }

        /**
         * Returns true for the same instance; otherwise the argument must be a BaseHandler, which
         * is cast to LogRequest so its seven fields can be compared.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof BaseHandler) {
                BaseHandler other = (BaseHandler)o;
                // The longs compare by value; each reference field counts as equal when both sides
                // are null or when equals returns true.
                if (this.requestTimeMs == ((LogRequest)other).requestTimeMs && this.requestUptimeMs == ((LogRequest)other).requestUptimeMs && (this.clientInfo == null ? ((LogRequest)other).clientInfo == null : this.clientInfo.equals(((LogRequest)other).clientInfo)) && (this.logSource == null ? ((LogRequest)other).logSource == null : this.logSource.equals(((LogRequest)other).logSource)) && (this.logSourceName == null ? ((LogRequest)other).logSourceName == null : this.logSourceName.equals(((LogRequest)other).logSourceName)) && (this.logEvents == null ? ((LogRequest)other).logEvents == null : this.logEvents.equals(((LogRequest)other).logEvents)) && (this.qosTier == null ? ((LogRequest)other).qosTier == null : this.qosTier.equals(((LogRequest)other).qosTier))) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Folds each field into the running value in declaration order by XOR and then multiplying
         * by 1000003, so the same values in swapped fields usually hash differently.
         */
        public int hashCode() {
            long timeValue = this.requestTimeMs;
            // Folds the 64-bit time into 32 bits by XORing its high and low halves: 0x1_00000002
            // gives 2 ^ 1 = 3.
            int hash = (int)(timeValue ^ timeValue >>> 32);
            timeValue = this.requestUptimeMs;
            int mixed = ((hash ^ 1000003) * 1000003 ^ (int)(timeValue ^ timeValue >>> 32)) * 1000003;
            int fieldHash;
            // A null field adds 0, which matches the null handling in equals.
            if (this.clientInfo == null) {
                fieldHash = 0;
            } else {
                fieldHash = this.clientInfo.hashCode();
            }

            hash = (mixed ^ fieldHash) * 1000003;
            int otherFieldHash;
            if (this.logSource == null) {
                otherFieldHash = 0;
            } else {
                otherFieldHash = this.logSource.hashCode();
            }

            mixed = (hash ^ otherFieldHash) * 1000003;
            if (this.logSourceName == null) {
                fieldHash = 0;
            } else {
                fieldHash = this.logSourceName.hashCode();
            }

            hash = (mixed ^ fieldHash) * 1000003;
            if (this.logEvents == null) {
                otherFieldHash = 0;
            } else {
                otherFieldHash = this.logEvents.hashCode();
            }

            mixed = (hash ^ otherFieldHash) * 1000003;
            if (this.qosTier == null) {
                hash = 0;
            } else {
                hash = this.qosTier.hashCode();
            }

            // The last field is XORed in with no final multiplication.
            return hash ^ mixed;
        }

        /**
         * Produces LogRequest{requestTimeMs=..., requestUptimeMs=..., ..., qosTier=...} in field
         * order.
         */
        public String toString() {
            return StringUtil.builder("LogRequest{requestTimeMs=").append(this.requestTimeMs).append(", requestUptimeMs=").append(this.requestUptimeMs).append(", clientInfo=").append(this.clientInfo).append(", logSource=").append(this.logSource).append(", logSourceName=").append(this.logSourceName).append(", logEvents=").append(this.logEvents).append(", qosTier=").append(this.qosTier).append("}").toString();
        }
        }
