/*
 * Plain data holder for one species template. Every stat, type, attack slot, level value and
 * evolution value is a public String, set once by the constructor. Pet.aprenderAtaquePorNivel
 * reads mov_x_nivel from the Monster that GlobalVar.getMonsterByPet returns for the pet's
 * personaje.
 */
package kim.petdroid.classes;

public class Monster {
	
	public String id;
	public String habla;
	public String puede_ser_huevo;
	/**
	 * Read as semicolon-separated level:attackID pairs. For example, "5:12;10:20" means attack 12
	 * at level 5 and attack 20 at level 10.
	 */
	public String mov_x_nivel;
	public String evoluciona_a;
	public String nivel_evolucion;
	
	public String ataque1;
	public String ataque2;
	public String ataque3;
	public String ataque4;
	public String ataque5;
	public String ataque6;
	public String sexo;
	
	/** tipo 1 principal */
	public String tipo1;
	
	/** tipo 2 secundario */
	public String tipo2;
	
	/** nombre */
	public String nombre;
	/** Ataque Especial */
	public String atkesp;
	/** Ataque */
	public String atk;
	/** Defensa Especial */
	public String defesp;
	/** Defensa */
	public String def;
	/** velocidad */
	public String speed;
	
	public String puntos_vida;
	public String puntos_felizidad;
	public String puntos_hambre;
	
	/**
	 * The parameters come in a different order from the fields, so callers must pass them by
	 * position exactly as listed here. The last parameter, halbla, is stored in habla.
	 */
	public Monster(String id, String nombre, String tipo1, String tipo2, String puntos_vida, String atk, String puntos_felizidad,
	String atkesp, String puntos_hambre, String def, String defesp, String speed,
	String ataque1,  String ataque2, String ataque3, String ataque4, String ataque5, String ataque6, String sexo,
	String puede_ser_huevo,
	String mov_x_nivel,
	String evoluciona_a, String nivel_evolucion, String halbla ) {
		
		this.habla = halbla;
		this.id = id;
		this.puede_ser_huevo = puede_ser_huevo;
		this.mov_x_nivel = mov_x_nivel;
		this.evoluciona_a = evoluciona_a;
		this.nivel_evolucion = nivel_evolucion;
		this.ataque1 = ataque1;
		this.ataque2 = ataque2;
		this.ataque3 = ataque3;
		this.ataque4 = ataque4;
		this.ataque5 = ataque5;
		this.ataque6 = ataque6;
		this.sexo = sexo;
		this.tipo1 = tipo1;
		this.tipo2 = tipo2;
		this.nombre = nombre;
		this.atkesp = atkesp;
		this.atk = atk;
		this.atkesp = atkesp;
		this.def = def;
		this.defesp = defesp;
		this.speed = speed;
		this.nombre = nombre;
		this.puntos_vida = puntos_vida;
		this.puntos_felizidad = puntos_felizidad;
		this.puntos_hambre = puntos_hambre;
		
		
		
	}
	
	
	

}
