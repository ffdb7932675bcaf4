/*
 * Holds a preferred server and a list of backup servers, each an IpInfo wrapping one
 * "address:port" string, and renders them as a ServerInfo XML document. getServerInfoForXml writes
 * an XML declaration, then one Item for the master followed by one Item per backup in list order.
 * getItemForXml builds each Item from the address and port that IpInfo splits out of its string.
 * getDefaultServerInfo is static and returns a fixed document of the same shape, so it needs no
 * master or backups to be set.
 */
package cn.jj.rn.discovery.model;

import java.util.List;

/**
 * 服务器信息
 */
public class ServerInfo {
    /**
     * 首选服
     */
    public IpInfo master;
    /**
     * 备选服
     */
    public List<IpInfo> backups;

    public IpInfo getMaster() {
        return master;
    }

    public void setMaster(IpInfo master) {
        this.master = master;
    }

    public List<IpInfo> getBackups() {
        return backups;
    }

    public void setBackups(List<IpInfo> backups) {
        this.backups = backups;
    }

    /**
     * 获取xml字符串
     *
     * @return String
     */
    public String getServerInfoForXml() {
        // master and backups must both be non-null when this runs, because the master is
        // dereferenced first and the backups list is iterated directly; an empty backup list
        // yields a document holding only the master Item. For a master "h:80" and one backup
        // "k:81" the result is the declaration, then <ServerInfo>, an Item with h and 80, an Item
        // with k and 81, and </ServerInfo>.
        StringBuilder sb = new StringBuilder();
        String masterStr = getItemForXml(master.getServerAddr(), master.getServerPort());
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?><ServerInfo>");
        sb.append(masterStr);
        for (IpInfo backup : backups) {
            String backupStr = getItemForXml(backup.getServerAddr(), backup.getServerPort());
            sb.append(backupStr);
        }
        sb.append("</ServerInfo>");
        return sb.toString();
    }

    /**
     * Wraps a single "address:port" string in ip; the address and port are not stored separately
     * but are recomputed from it on each call.
     */
    public static class IpInfo {
        public String ip;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        /**
         * Returns the text before the first colon, so "h:80" gives "h"; ip must contain a colon,
         * because without one indexOf yields -1 and substring(0, -1) throws
         * StringIndexOutOfBoundsException.
         */
        public String getServerAddr() {
            return ip.substring(0, ip.indexOf(":"));
        }

        /**
         * Returns everything after the first colon, so "h:80" gives "80" and "h:1:2" gives "1:2";
         * with no colon, indexOf + 1 is 0 and the whole string comes back.
         */
        public String getServerPort() {
            return ip.substring(ip.indexOf(":") + 1);
        }
    }

    /**
     * 获取xml节点字符串
     *
     * @param serverAddr ip
     * @param serverPort port
     * @return String
     */
    private String getItemForXml(String serverAddr, String serverPort) {
        // Values are concatenated as given, so the port stays the text form produced by IpInfo and
        // each Item carries exactly one ServerAddr and one ServerPort element, in that order.
        return "<Item>"
                + "<ServerAddr>" + serverAddr + "</ServerAddr>"
                + "<ServerPort>" + serverPort + "</ServerPort>"
                + "</Item>";
    }

    /**
     * Returns the same declaration and element layout that getServerInfoForXml produces, listing
     * 40 fixed Items that all use port 22001; no instance state is involved.
     */
    public static String getDefaultServerInfo() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>" +
                "<ServerInfo>" +
                "<Item><ServerAddr>203.0.113.120</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.121</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.122</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.123</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.124</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.125</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.126</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.127</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.128</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.129</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.130</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.131</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.132</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.133</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.134</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.135</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.136</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.137</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.138</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.139</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.100</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.101</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.102</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.103</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.104</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.105</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.106</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.107</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.108</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.109</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.110</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.111</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.112</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.113</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.114</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.115</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.116</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.117</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.118</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "<Item><ServerAddr>203.0.113.119</ServerAddr><ServerPort>22001</ServerPort></Item>" +
                "</ServerInfo>";
    }
}
