package air.com.wuba.bangbang.common.update;

/**
 * 检查升级的参数
 */
public class UpdateOptions {
	/**
	 * This is empty rather than null when the builder never sets it.
	 */
	private String checkUrl = "";
	private boolean wifiOnly;
	private boolean manualUpdate;

	public String getCheckUrl() {
		return checkUrl;
	}

	public boolean isManualUpdate() {
		return manualUpdate;
	}

	public static class Builder {
		/**
		 * build returns this same object, so later builder calls still change it.
		 */
		private final UpdateOptions options = new UpdateOptions();

		public Builder checkUrl(String url) {
			options.checkUrl = url;
			return this;
		}

		public Builder wifiOnly(boolean wifiOnly) {
			options.wifiOnly = wifiOnly;
			return this;
		}

		public Builder manualUpdate(boolean manualUpdate) {
			options.manualUpdate = manualUpdate;
			return this;
		}

		public UpdateOptions build() {
			return options;
		}
	}
}
