/*
 * Holds one remote version entry: version number, update notes, download address, update time and
 * check value, each kept as the string read from the version file.
 */
package gov.velnevia.app.vo;

/**
 * 远程版本信息，由XmlTool从版本文件填充
 */
public class VersionVO {
	// 版本号
	private String bbh;
	// 更新说明
	private String info;
	// 下载地址
	private String url;
	// 更新时间
	private String upDate;
	// 校验值
	private String checkMd5;

	public String getBbh() {
		return bbh;
	}

	public void setBbh(String bbh) {
		this.bbh = bbh;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpDate() {
		return upDate;
	}

	public void setUpDate(String upDate) {
		this.upDate = upDate;
	}

	public String getCheckMd5() {
		return checkMd5;
	}

	public void setCheckMd5(String checkMd5) {
		this.checkMd5 = checkMd5;
	}
}
