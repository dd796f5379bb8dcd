/*
 * Models a response made of an int code and a list of game download entries, each entry holding
 * seven string fields. Both classes offer an empty constructor for filling through setters and an
 * all-fields constructor, and nothing is validated or copied. toString on the outer object embeds
 * the list's own text, so each entry's fields print in declaration order.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class DownLoadFragmentJBean {
	private int ret;
	private List<DownLoadList> data;
	
	public DownLoadFragmentJBean() {
	}

	/**
	 * Stores the given list reference directly, so later edits to that list show through getData.
	 */
	public DownLoadFragmentJBean(int ret, List<DownLoadList> data) {
		super();
		this.ret = ret;
		this.data = data;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public void setData(List<DownLoadList> data) {
		this.data = data;
	}
	public List<DownLoadList> getData() {
		return data;
	}
	public int getRet() {
		return ret;
	}
	@Override
	public String toString() {
		// Concatenation prints a null data as the text null instead of throwing.
		return "DownLoadFragmentJBean [ret=" + ret + ", data=" + data + "]";
	}
	/**
	 * 数组
	 */
	public static class DownLoadList{
		private String game_id;
		private String game_name;
		private String game_short;
		private String game_intr;
		private String game_url;
		private String game_img;
		private String game_down;
		
		public DownLoadList(){
		}
		
		
		/**
		 * Arguments map to fields in declaration order; swapping two of them still compiles
		 * because all seven are String.
		 */
		public DownLoadList(String game_id, String game_name, String game_short, String game_intr, String game_url,
				String game_img, String game_down) {
			super();
			this.game_id = game_id;
			this.game_name = game_name;
			this.game_short = game_short;
			this.game_intr = game_intr;
			this.game_url = game_url;
			this.game_img = game_img;
			this.game_down = game_down;
		}


		public void setGame_id(String game_id) {
			this.game_id = game_id;
		}

		public void setGame_name(String game_name) {
			this.game_name = game_name;
		}

		public void setGame_short(String game_short) {
			this.game_short = game_short;
		}

		public void setGame_intr(String game_intr) {
			this.game_intr = game_intr;
		}

		public void setGame_url(String game_url) {
			this.game_url = game_url;
		}

		public void setGame_img(String game_img) {
			this.game_img = game_img;
		}

		public void setGame_down(String game_down) {
			this.game_down = game_down;
		}

		public String getGame_down() {
			return game_down;
		}

		public String getGame_id() {
			return game_id;
		}

		public String getGame_img() {
			return game_img;
		}

		public String getGame_intr() {
			return game_intr;
		}

		public String getGame_name() {
			return game_name;
		}

		public String getGame_short() {
			return game_short;
		}

		public String getGame_url() {
			return game_url;
		}

		@Override
		public String toString() {
			return "DownLoadList [game_id=" + game_id + ", game_name=" + game_name + ", game_short=" + game_short
					+ ", game_intr=" + game_intr + ", game_url=" + game_url + ", game_img=" + game_img + ", game_down="
					+ game_down + "]";
		}
		
	}
}
