/*
 * Shows a modal prompt and reports the user's answer to the hosting context through
 * DialogCallback, tagged with the caller's "from" string. For certain sources, a confirming tap in
 * the dialog first loads and shows an interstitial ad, and the confirmation is reported only after
 * the ad closes or fails to load. The same call also wires the yes and no buttons inside rootView,
 * which report at once and then hide the rootView and layout. All other sources get a single OK
 * button that reports an acknowledgement.
 */
package com.eltetia.textonphotos.Widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.eltetia.textonphotos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdConfirmDialog {
	private Context context;
	private View rootView;
	private DialogCallback callback;
	private AnimationHelper animationHelper;
	private LinearLayout layout;

	public AdConfirmDialog(Context context, LinearLayout layout, View rootView) {
		this.rootView = rootView;
		this.context = context;
		this.layout = layout;
		// The context must implement DialogCallback, or this cast throws ClassCastException during
		// construction.
		this.callback = ((DialogCallback) context);
		this.animationHelper = new AnimationHelper(context);
		// One request is built here and reused for every ad load that this instance starts.
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("F0291B08CA80C1C18E08D7C6316E4E3D")
				.addTestDevice("2ED2063900C1809640FD9275D384F67F")
				.addTestDevice("28699853031D0D1B3DC621A8CC160849")
				.build();
		interstitialAd = new InterstitialAd(context);
		String unitId = context.getResources().getString(
				R.string.interstitial_unit_id);
		interstitialAd.setAdUnitId(unitId);

	}

	private AdRequest adRequest;
	InterstitialAd interstitialAd;

	public void showDialog(String message, String from, boolean isFree) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.MyDialogTheme);
		builder.setMessage(message);
		// Because && binds tighter than ||, isFree only gates the align, font and add sources. The
		// exit, 3D and erase sources always take the two-button path, so from equal to FROM_EXIT
		// with isFree false still gets yes and no.
		if (isFree
				&& (from.equals(context.getResources().getString(
						R.string.FROM_ALIGN))
						|| from.equals(context.getResources().getString(
								R.string.FROM_FONT))
						|| from.equals(context.getResources().getString(
								R.string.FROM_ADD)))
				|| (from.equals(context
						.getResources().getString(R.string.FROM_EXIT)))
				|| (from.equals(context.getResources().getString(
						R.string.FROM_3D)))
				|| (from.equals(context
						.getResources().getString(R.string.FROM_ERASE)))) {
			// Switches rootView to its two-button row, which is wired below alongside the dialog's
			// own buttons.
			rootView.findViewById(R.id.llTwoButton).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.llOneButton).setVisibility(View.GONE);
			builder.setPositiveButton(
					context.getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
							// Each yes tap starts a new load on the same interstitial, so the
							// confirmation waits on the network.
							interstitialAd.loadAd(adRequest);

							// The interstitial is shown once loaded; the choice is confirmed after it closes or fails to load
							interstitialAd
									.setAdListener(new AdListener() {
										@Override
										public void onAdLoaded() {
											super.onAdLoaded();
											if (interstitialAd.isLoaded()) {
												interstitialAd.show();
											}
										}

										@Override
										public void onAdFailedToLoad(int errorCode) {
											super.onAdFailedToLoad(errorCode);
											callback.onConfirm(from);
											
										}

										@Override
										public void onAdClosed() {
											super.onAdClosed();
											callback.onConfirm(from);
										
										}
									});

						}
					});
			// Declining reports at once and never involves the ad.
			builder.setNegativeButton(context.getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.onDecline(from);
						}
					});
			// The in-layout yes button confirms immediately, without an ad.
			rootView.findViewById(R.id.btnYes).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							callback.onConfirm(from);
							// With this animation type and in set to false, AnimationHelper hides
							// rootView at once. The enclosing layout is then hidden 200 ms later.
							animationHelper.playAnimation(rootView, context
									.getResources().getString(
											R.string.animation_slideindown),
									false);
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									layout.setVisibility(View.GONE);
								}
							}, 200);
						}
					});
			
			rootView.findViewById(R.id.btnNo).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							callback.onDecline(from);
							animationHelper.playAnimation(rootView, context
									.getResources().getString(
											R.string.animation_slideindown),
									false);
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									layout.setVisibility(View.GONE);
								}
							}, 200);
						}
					});
			

		} else {
			// Only acknowledgement is possible here, so every tap ends in onAcknowledge.
			builder.setPositiveButton(
					context.getResources().getString(R.string.ok_),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.onAcknowledge(from);
						}
					});
			builder.setNegativeButton(null, null);
		}
		AlertDialog dialog = builder.create();
		// Back presses and outside taps cannot close the dialog, so it is dismissed only through
		// one of its buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
