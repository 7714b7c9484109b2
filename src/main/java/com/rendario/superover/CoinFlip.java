/*
 * Runs the toss screen. The coin starts as an unknown picture under tap instructions, and the
 * first tap flips it and shows heads or tails with a matching sound. After SHOW_RESULT_MS it opens
 * PlaySuperOver with isBating set to "yes" for heads or "no" for tails, then closes this screen.
 */
package com.rendario.superover;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The toss: a tap flips the coin; heads means the player bats first, tails the opponent, and
 * the game starts a moment later.
 */
public class CoinFlip extends Activity {
	/**
	 * Two seconds, in milliseconds, between showing the result and leaving for the game.
	 */
	static final long SHOW_RESULT_MS = 2000L;
	ImageView coinImage;
	TextView resultText;
	Coin coin = new Coin();
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coin_flip);
		coinImage = (ImageView) findViewById(R.id.coin_image_view);
		resultText = (TextView) findViewById(R.id.result_text_view);
		coinImage.setImageResource(R.drawable.unknown);
		resultText.setText(R.string.instructions_tap_tv);
		coinImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dropping the listener at once makes the first tap the only toss, so later taps
				// can't flip again or queue a second game start.
				coinImage.setOnClickListener(null);
				final boolean heads = coin.flip();
				coinImage.setImageResource(heads ? R.drawable.heads : R.drawable.tails);
				resultText.setText(heads ? R.string.heads : R.string.tails);
				MediaPlayer.create(CoinFlip.this,
						heads ? R.raw.coin_toss_win : R.raw.coin_toss_lost).start();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(CoinFlip.this, PlaySuperOver.class);
						// The extra is a string, not a boolean.
						intent.putExtra("isBating", heads ? "yes" : "no");
						startActivity(intent);
						finish();
					}
				}, SHOW_RESULT_MS);
			}
		});
	}
}
