/*
 * Draws a vertical status panel for the global pet as four rows, each an icon above a horizontal
 * bar, for life, happiness, food and day or night. dibujar first clamps the pet's life, happiness
 * and hunger points to between zero and their maximum. It then scales each value into a bar width
 * and colours the bar by how full it is through canviarColorBarras, which shares paintStatus with
 * the day/night bar. Drawing also updates GlobalVar.durmiendo from the current hour, and
 * isTouchedUp switches GlobalVar.pantallaActual when the panel is touched.
 */
package kim.petdroid.pet.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import kim.petdroid.GlobalVar;
import kim.petdroid.R;

public class PanelPetStatus {

	/**
	 * These sizes come from GlobalVar.widthReferencia when the object is built, so that value must
	 * be set beforehand. With a value of 60, each row is a 60 px icon plus a 10 px bar, 70 px in
	 * all, and the four rows span 280 px.
	 */
	int altoBarraPx = GlobalVar.widthReferencia/6;//alto de las barras horizontales de estado
	int largoBarraPx = GlobalVar.widthReferencia;
	int btnHeight = GlobalVar.widthReferencia;
	
	private int xPos, yPos;
	int anchoBorde = 2;
	int anchoBarra = GlobalVar.widthReferencia/6;
	/**
	 * The widest fill, ending just inside the right border: 58 when the width is 60.
	 */
	int maxLifePix = GlobalVar.widthReferencia - anchoBorde;
	Paint paintBordes,paintStatus;
	private Bitmap bmVida;
	private Bitmap bmComida;
	private Bitmap bmFeliz;
	private Bitmap bmFeliz2;
	private Bitmap bmFeliz3;
	private Bitmap bmFeliz4;
	private Context context;
	private BitmapDrawable bmdLuna;
	private BitmapDrawable bmdSol;
	/*Sets the position of this panel and loads its images
	* @param x value
	* @param y value
	* @param ctx Context
	 * */
	public PanelPetStatus(int x, int y, Context ctx) {
		System.out.println("New PanelStatus!");
		context=ctx;
		this.xPos=x;
		this.yPos=y;
		bmVida=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.life);
		bmFeliz=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.happy);
		bmFeliz2=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.happy2);
		bmFeliz3=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.happy3);
		bmFeliz4=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.facesleep);
		bmComida= BitmapFactory.decodeResource(ctx.getResources(), R.drawable.food);
		Bitmap bmLuna= BitmapFactory.decodeResource(ctx.getResources(), R.drawable.moon);
		Bitmap bmSol= BitmapFactory.decodeResource(ctx.getResources(), R.drawable.sun);
		bmdLuna = new BitmapDrawable(bmLuna);
		bmdSol = new BitmapDrawable(bmSol);
		paintBordes=new Paint();
		paintStatus=new Paint();
		paintBordes.setColor(context.getResources().getColor(R.color.aaBarraBorde));
		paintBordes.setStyle(Paint.Style.STROKE);
		paintBordes.setStrokeWidth(anchoBorde);
		paintStatus.setColor(context.getResources().getColor(R.color.aaBarraVerde));
		paintStatus.setStyle(Paint.Style.FILL);
		paintStatus.setStrokeWidth(anchoBarra);
	}
	
	/**
	 * Hit test over the full height of the four rows, with only a left bound on x, so any touch
	 * right of xPos within that height counts. A hit also switches the current screen to
	 * petDroidStatus before returning true.
	 */
	public boolean isTouchedUp(int x, int y){
		if(x >= this.xPos && y>=this.yPos && y<this.yPos + (btnHeight+altoBarraPx)*4){
			GlobalVar.pantallaActual="petDroidStatus";
			return true;
		}
		else{
			return false;
		}
	}
	
	public void dibujar(Canvas canvas) {
		try{
			//max puntos correctos
			if(GlobalVar.pet.getPuntosFelizidadInt() > GlobalVar.pet.getMaxPuntosFelizidadInt())	GlobalVar.pet.setFelizidadInt(GlobalVar.pet.getMaxPuntosFelizidadInt());
			if(GlobalVar.pet.getPuntosHambreInt() > GlobalVar.pet.getMaxPuntosHambreInt()) GlobalVar.pet.setHambreInt(GlobalVar.pet.getMaxPuntosHambreInt());
			if(GlobalVar.pet.getPuntosVidaInt() > GlobalVar.pet.getMaxPuntosVidaInt()) GlobalVar.pet.setVidaInt(GlobalVar.pet.getMaxPuntosVidaInt());
			if(GlobalVar.pet.getPuntosVidaInt() < 0) GlobalVar.pet.setVidaInt(0);
			if(GlobalVar.pet.getPuntosFelizidadInt() < 0) GlobalVar.pet.setFelizidadInt(0);
			if(GlobalVar.pet.getPuntosHambreInt() < 0) GlobalVar.pet.setHambreInt(0);
			
			//ponemos las etiquetas
			canvas.drawBitmap(bmVida, this.xPos, this.yPos, null);
			canvas.drawBitmap(bmComida, this.xPos, this.yPos+(btnHeight+altoBarraPx)*2, null);
			
			//ponemos barras
			//LIFE
			int puntosVidaPix = (Integer.valueOf(GlobalVar.pet.getPuntosVida())*maxLifePix)/Integer.valueOf(GlobalVar.pet.getMaxPuntosVida());
			canviarColorBarras(Integer.valueOf(GlobalVar.pet.getPuntosVida()), Integer.valueOf(GlobalVar.pet.getMaxPuntosVida()));
			canvas.drawRect(this.xPos, this.yPos + btnHeight, this.xPos + largoBarraPx, this.yPos + btnHeight + altoBarraPx, paintBordes);
			// The fill starts inside the border at xPos plus anchoBorde and is skipped at zero
			// points, where its right edge would fall left of its start.
			if(GlobalVar.pet.getPuntosVidaInt()>0) canvas.drawRect(this.xPos + anchoBorde, this.yPos + btnHeight + anchoBorde, this.xPos + puntosVidaPix, this.yPos + btnHeight + altoBarraPx - anchoBorde, paintStatus);
			//HAPPY
			puntosVidaPix = (Integer.valueOf(GlobalVar.pet.getPuntosFelizidad())*maxLifePix)/Integer.valueOf(GlobalVar.pet.getMaxPuntosFelizidad());
			canviarColorBarras(Integer.valueOf(GlobalVar.pet.getPuntosFelizidad()), Integer.valueOf(GlobalVar.pet.getMaxPuntosFelizidad()));
			canvas.drawRect(this.xPos, this.yPos + btnHeight*2 + altoBarraPx, this.xPos + largoBarraPx, this.yPos + (btnHeight+altoBarraPx)*2, paintBordes);
			if(GlobalVar.pet.getPuntosFelizidadInt()>0) canvas.drawRect(this.xPos + anchoBorde, this.yPos + btnHeight*2 + altoBarraPx + anchoBorde, this.xPos + puntosVidaPix, this.yPos - anchoBorde + (btnHeight+altoBarraPx)*2, paintStatus);
			//HAMBRE
			puntosVidaPix = (Integer.valueOf(GlobalVar.pet.getPuntosHambre())*maxLifePix)/Integer.valueOf(GlobalVar.pet.getMaxPuntosHambre());
			canviarColorBarras(Integer.valueOf(GlobalVar.pet.getPuntosHambre()), Integer.valueOf(GlobalVar.pet.getMaxPuntosHambre()));
			canvas.drawRect(this.xPos, this.yPos + btnHeight*3 + altoBarraPx*2, this.xPos + largoBarraPx, this.yPos + (btnHeight+altoBarraPx)*3, paintBordes);
			if(GlobalVar.pet.getPuntosHambreInt()>0) canvas.drawRect(this.xPos + anchoBorde, this.yPos + btnHeight*3 + altoBarraPx*2 + anchoBorde, this.xPos + puntosVidaPix, this.yPos - anchoBorde + (btnHeight+altoBarraPx)*3, paintStatus);
			
			//dibujar sol o luna
			if(GlobalVar.hora<GlobalVar.horaDormir && GlobalVar.hora>=GlobalVar.horaDespertar){
				paintStatus.setColor(context.getResources().getColor(R.color.aaBarraSol));
				canvas.drawBitmap(this.bmdSol.getBitmap(), this.xPos , this.yPos+(btnHeight+altoBarraPx)*3, null);
				if(GlobalVar.durmiendo){
					GlobalVar.durmiendo=false;
				}
			}else{
				paintStatus.setColor(context.getResources().getColor(R.color.aaBarraLuna));
				canvas.drawBitmap(this.bmdLuna.getBitmap(), this.xPos , this.yPos+(btnHeight+altoBarraPx)*3, null);
				if(!GlobalVar.durmiendo){
					GlobalVar.durmiendo=true;
				}
			}
			
			//cara segun el estado
			if(GlobalVar.durmiendo){
				canvas.drawBitmap(this.bmFeliz4, this.xPos , this.yPos + btnHeight + altoBarraPx, null);
			}else if(GlobalVar.pet.getMaxPuntosFelizidadInt()/2<=GlobalVar.pet.getPuntosFelizidadInt()){
				canvas.drawBitmap(this.bmFeliz, this.xPos , this.yPos + btnHeight + altoBarraPx, null);
			}else if(GlobalVar.pet.getMaxPuntosFelizidadInt()/3>GlobalVar.pet.getPuntosFelizidadInt()){
				canvas.drawBitmap(this.bmFeliz3, this.xPos , this.yPos + btnHeight + altoBarraPx, null);
			}else if(GlobalVar.pet.getMaxPuntosFelizidadInt()/2>GlobalVar.pet.getPuntosFelizidadInt()){
				canvas.drawBitmap(this.bmFeliz2, this.xPos , this.yPos + btnHeight + altoBarraPx, null);
			}
			//barra de dia o noche
			canvas.drawRect(this.xPos, this.yPos + btnHeight*4 + altoBarraPx*3, this.xPos + largoBarraPx, this.yPos + (btnHeight+altoBarraPx)*4, paintBordes);
			canvas.drawRect(this.xPos + anchoBorde, this.yPos + btnHeight*4 + altoBarraPx*3 + anchoBorde, this.xPos + maxLifePix, this.yPos - anchoBorde + (btnHeight+altoBarraPx)*4, paintStatus);
		}catch(Exception e){
			System.out.println("ERR PANEL:"+e.toString());
		}
	}
	
	/**
	 * Later checks override earlier ones, giving three bands from integer halves and quarters.
	 * With a maximum of 100, 51 and up is turquoise, 26 to 50 is yellow, and 0 to 25 is red.
	 */
	private void canviarColorBarras (int puntos, int puntosMax){
		if(puntos>puntosMax/2) paintStatus.setColor(context.getResources().getColor(R.color.aaBarraTurkesa));
		if(puntos<=puntosMax/2) paintStatus.setColor(context.getResources().getColor(R.color.aaBarraAmarilla));
		if(puntos<=puntosMax/4) paintStatus.setColor(context.getResources().getColor(R.color.aaBarraRoja));
	}
	
}
